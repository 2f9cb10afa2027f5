/*
 * Tests that JsonPDF turns a JSON array into a PDF, given as a file path or a stream. The first
 * array element is a map of document settings, and each later element is a string or a tagged
 * vector such as paragraph, pdf-table or pagebreak. The tests read the output back with PdfReader
 * and compare the extracted page text, page size and metadata. The last test calls the clj-pdf
 * library directly to check how cell layer functions are run.
 */
package org.miredex;

import static org.junit.Assert.*;

import clj_pdf.section.cell.proxy$java.lang.Object$PdfPCellEvent$af32a8eb;
import clojure.java.api.Clojure;
import clojure.lang.AFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class JsonPDFTest
{
    static String text(PdfReader reader, int page) throws Exception
    {
        return new PdfTextExtractor(reader).getTextFromPage(page);
    }

    /**
     * Single quotes become double quotes so the JSON can be written inside Java literals without
     * escapes, which means the test content can hold no apostrophes.
     */
    static File json(String content) throws Exception
    {
        File file = File.createTempFile("doc", ".json");
        Files.writeString(file.toPath(), content.replace('\'', '"'));
        return file;
    }

    static ByteArrayInputStream in(String json)
    {
        return new ByteArrayInputStream(json.replace('\'', '"').getBytes());
    }

    @Test
    public void writeToFileRendersEveryElementAndCallsPageEvents() throws Exception
    {
        File out = File.createTempFile("doc", ".pdf");
        // This is a one-element array so that the anonymous page-event class can update a captured
        // local.
        int[] endPages = {0};
        JsonPDF.writeToFile(json("[{'title': 'Report'}, 'first', ['paragraph', {'size': 16, 'style': 'bold'}, 'big ', 'text'],"
            + "['pdf-table', [2, 1], ['a', 'b'], ['c', ['pdf-cell', 'd']]], ['pagebreak'], 'second']").getPath(),
            out.getPath(), new PdfPageEventHelper()
            {
                public void onEndPage(PdfWriter writer, Document document)
                {
                    endPages[0]++;
                }
            });
        PdfReader reader = new PdfReader(out.getPath());
        assertEquals(2, reader.getNumberOfPages());
        assertEquals("Report", reader.getInfo().get("Title"));
        // The paragraph pieces 'big ' and 'text' come out as one line. Each table row is extracted
        // as its own line, and the pdf-cell 'd' gets a line of its own.
        assertEquals("first\n big text\n a b\n c\n d", text(reader, 1));
        assertEquals("second", text(reader, 2));
        // The pagebreak gives two pages, so onEndPage runs once for each of them.
        assertEquals(2, endPages[0]);
    }

    @Test
    public void writeToStreamTurnsTheNamedPage() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonPDF.writeToStream(in("[{'size': 'letter', 'orientation': 'landscape'}, 'wide']"), out, null);
        PdfReader reader = new PdfReader(out.toByteArray());
        Rectangle page = reader.getPageSizeWithRotation(1);
        // Letter is 612 by 792 points, so turning it to landscape swaps the width and height.
        assertEquals(792, page.getWidth(), 0.1);
        assertEquals(612, page.getHeight(), 0.1);
        assertEquals("wide", text(reader, 1));
    }

    @Test
    public void mainWritesTheOutputFile() throws Exception
    {
        File out = File.createTempFile("doc", ".pdf");
        JsonPDF.main(new String[] {json("[{}, 'from main']").getPath(), out.getPath()});
        assertEquals("from main", text(new PdfReader(out.getPath()), 1));
    }

    @Test
    public void mistakesEndInAnExceptionAndNoPdf()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Exception unknown = assertThrows(Exception.class, () -> JsonPDF.writeToStream(in("[{}, ['pie-chart', 'x']]"), out, null));
        assertTrue(unknown.getMessage().contains("pie-chart"));
        assertThrows(Exception.class, () -> JsonPDF.writeToStream(in("[{}, 'cut"), out, null));
        // The same stream is used for both failing calls, so a size of zero shows that neither
        // call wrote any bytes.
        assertEquals(0, out.size());
    }

    @Test
    public void cellLayerFunctionsRunThroughTheFirstCommitsCellEvent()
    {
        // The namespace has to be loaded before its vars can be looked up and invoked.
        Clojure.var("clojure.core", "require").invoke(Clojure.read("clj-pdf.core"));
        List<Object> rects = new ArrayList<>();
        // The returned map goes into the cell vector ahead of the content. The callback records
        // each rectangle that it is handed.
        Object layer = RT.map(Keyword.intern("background-layer-fn"), new AFn()
        {
            public Object invoke(Object rect, Object canvas)
            {
                return rects.add(rect);
            }
        });
        Clojure.var("clj-pdf.core", "pdf").invoke(RT.list(RT.map(), RT.vector("pdf-table", RT.vector(1), RT.vector(RT.vector("pdf-cell", layer, "x")))),
            new ByteArrayOutputStream());
        // A single one-column table with one cell should call the layer function exactly once.
        assertEquals(1, rects.size());
        assertEquals(523, ((Rectangle) rects.get(0)).getWidth(), 0.1);
        // Building the cell straight from the same map lets the test inspect the cell event
        // attached to it, which is expected to be the proxy class imported above.
        PdfPCell cell = (PdfPCell) Clojure.var("clj-pdf.section.cell", "pdf-cell").invoke(layer, RT.list());
        assertTrue(cell.getCellEvent() instanceof Object$PdfPCellEvent$af32a8eb);
    }
}
