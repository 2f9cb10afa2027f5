(ns json-to-pdf.core
  (:require [clojure.data.json :as json]
            [clojure.java.io :as io]
            [clj-pdf.core :refer [pdf]]))

(defn -writeToStream [in out page-events]
  (let [[metadata & content] (json/read (io/reader in) :key-fn keyword)]
    (pdf (cons (assoc metadata :page-events page-events) content) out)))

(defn -writeToFile [input-file output-file page-events]
  (with-open [in (io/input-stream input-file)
              out (io/output-stream output-file)]
    (-writeToStream in out page-events)))

(defn -main [input-file output-file]
  (-writeToFile input-file output-file nil))
