/*
 * Implements PdfPCellEvent by looking up a Clojure function under the method's name in a
 * per-instance map and invoking it with this object as the first argument. The map must be
 * installed through __initClojureFnMappings before any method runs, because every lookup reads it.
 * Later calls to __updateClojureFnMappings merge more functions in. The Object methods fall back
 * to inherited behaviour when no function is mapped, but cellLayout has no fallback.
 */
package clj_pdf.section.cell.proxy$java.lang;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;
import clojure.lang.Util;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPCellEvent;

public class Object$PdfPCellEvent$af32a8eb implements IProxy, PdfPCellEvent
{
    private volatile IPersistentMap __clojureFnMap;

    public Object$PdfPCellEvent$af32a8eb()
    {
    }

    public void __initClojureFnMappings(IPersistentMap map)
    {
        __clojureFnMap = map;
    }

    public void __updateClojureFnMappings(IPersistentMap map)
    {
        // cons merges the given map's entries into the current map, so a function with the same
        // name replaces the old one; the map must already be initialised.
        __clojureFnMap = (IPersistentMap) __clojureFnMap.cons(map);
    }

    public IPersistentMap __getClojureFnMappings()
    {
        return __clojureFnMap;
    }

    public boolean equals(final Object object)
    {
        IFn f = (IFn) RT.get(__clojureFnMap, "equals");
        return f == null ? super.equals(object) : ((Boolean) f.invoke(this, object)).booleanValue();
    }

    public String toString()
    {
        IFn f = (IFn) RT.get(__clojureFnMap, "toString");
        return f == null ? super.toString() : (String) f.invoke(this);
    }

    public int hashCode()
    {
        IFn f = (IFn) RT.get(__clojureFnMap, "hashCode");
        return f == null ? super.hashCode() : ((Number) f.invoke(this)).intValue();
    }

    public Object clone()
    {
        try
        {
            IFn f = (IFn) RT.get(__clojureFnMap, "clone");
            return f == null ? super.clone() : f.invoke(this);
        }
        catch(Throwable throwable)
        {
            // sneakyThrow rethrows checked exceptions unchanged without declaring them.
            throw (RuntimeException) Util.sneakyThrow(throwable);
        }
    }

    public void cellLayout(final PdfPCell cell, final Rectangle rectangle, final PdfContentByte canvases[])
    {
        IFn f = (IFn) RT.get(__clojureFnMap, "cellLayout");
        if(f != null)
        {
            f.invoke(this, cell, rectangle, canvases);
        } else
        {
            // An unmapped cellLayout fails loudly rather than silently drawing nothing for the
            // cell.
            throw new UnsupportedOperationException("cellLayout");
        }
    }
}
