// Stand-in backend: writes a table as an .xls file (Excel 2003 XML Spreadsheet, which Excel and LibreOffice open).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes rows of cells as an Excel 2003 XML Spreadsheet ("SpreadsheetML"), served with the .xls type. A Number cell is
 * written as a number, anything else as text.
 */
public final class XlsWriter {

    private XlsWriter() {
    }

    /** The file's bytes: one worksheet named sheetName, row 0 usually the column titles. */
    public static byte[] write(String sheetName, List<? extends List<?>> rows) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n")
                .append("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"")
                .append(" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n")
                .append(" <Worksheet ss:Name=\"").append(escape(sheetName)).append("\">\n  <Table>\n");
        for (List<?> row : rows) {
            sb.append("   <Row>");
            for (Object cell : row) {
                boolean number = cell instanceof Number;
                sb.append("<Cell><Data ss:Type=\"").append(number ? "Number" : "String").append("\">")
                        .append(cell == null ? "" : escape(String.valueOf(cell))).append("</Data></Cell>");
            }
            sb.append("</Row>\n");
        }
        sb.append("  </Table>\n </Worksheet>\n</Workbook>\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
