;; Stand-in for clj-pdf: makes the PdfPCell of a pdf-cell, with its layer functions as a cell event.
(ns clj-pdf.section.cell
  (:import [com.lowagie.text.pdf PdfPCell PdfPCellEvent PdfPTable]))

(def ^:private layers
  [[:base-layer-fn PdfPTable/BASECANVAS]
   [:background-layer-fn PdfPTable/BACKGROUNDCANVAS]
   [:line-layer-fn PdfPTable/LINECANVAS]
   [:text-layer-fn PdfPTable/TEXTCANVAS]])

(defn- cell-event [opts]
  (proxy [PdfPCellEvent] []
    (cellLayout [cell rect canvases]
      (doseq [[k i] layers :let [f (get opts k) canvas (aget canvases i)] :when f]
        (.saveState canvas)
        (f rect canvas)
        (.restoreState canvas)))))

(defn pdf-cell [{:keys [colspan] :as opts} elements]
  (let [cell (PdfPCell.)]
    (doseq [e elements] (.addElement cell e))
    (when colspan (.setColspan cell (int colspan)))
    (when (some #(get opts (first %)) layers) (.setCellEvent cell (cell-event opts)))
    cell))
