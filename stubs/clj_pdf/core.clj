;; Stand-in for clj-pdf: renders a document of strings, paragraphs, tables, cells and page breaks with OpenPDF.
(ns clj-pdf.core
  (:require [clojure.java.io :as io]
            [clj-pdf.section.cell :as cell])
  (:import [com.lowagie.text Chunk Document Font PageSize Paragraph]
           [com.lowagie.text.pdf PdfPTable PdfWriter]))

(defmulti element (fn [[tag]] (keyword tag)))

(defn- render [x]
  (if (string? x) (Paragraph. x) (element x)))

(defn- split-opts [[_ opts & more :as el]]
  (if (map? opts) [opts more] [{} (rest el)]))

(defmethod element :paragraph [el]
  (let [[{:keys [size style]} strings] (split-opts el)]
    (Paragraph. (apply str strings)
                (Font. Font/HELVETICA (float (or size Font/DEFAULTSIZE)) (Font/getStyleValue (str style))))))

(defmethod element :pdf-table [el]
  (let [[_ [widths & rows]] (split-opts el)
        table (PdfPTable. (float-array widths))]
    (.setWidthPercentage table (float 100))
    (doseq [row rows x row]
      (.addCell table (render x)))
    table))

(defmethod element :pdf-cell [el]
  (let [[opts content] (split-opts el)]
    (cell/pdf-cell opts (map render content))))

(defmethod element :pagebreak [_] Chunk/NEXTPAGE)

(defn pdf [[{:keys [title author size orientation page-events]} & content] out]
  (let [elements (doall (map render content))
        page (PageSize/getRectangle (or size "a4"))
        doc (Document. (if (= orientation "landscape") (.rotate page) page))
        writer (PdfWriter/getInstance doc (io/output-stream out))]
    (when page-events (.setPageEvent writer page-events))
    (when title (.addTitle doc title))
    (when author (.addAuthor doc author))
    (.open doc)
    (doseq [e elements] (.add doc e))
    (.close doc)))
