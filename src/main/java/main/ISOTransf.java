/*
 * Loads a pain.001 file into a JFrameIsoTransf. leerFichero splits the text into one logical file
 * per Document element and parses each one on its own. It turns each group header, payment block
 * and transfer into read-only table models, tabs, and summary and detail lines. It then checks the
 * header's NbOfTxs and CtrlSum against the counted and summed transfers, and records any mismatch
 * as error text and as marked cells for RenderCeldasError. main does all of this before it shows
 * the frame, and deployPDF writes an array of lines as a PDF.
 */
package main;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Main class: shows an ISO 20022 credit-transfer file (pain.001) in a JFrameIsoTransf before it is
 * signed, and writes its PDFs.
 */
public class ISOTransf {

    /**
     * The input file given on the command line; the PDF names are built from it.
     */
    static File ficheroEntrada;

    /**
     * The order of each array must match the order of the values in the rows built for it; the
     * names NbOfTxs and CtrlSum are also what RenderCeldasError looks up.
     */
    private static final String[] COLUMNAS_GRP = {"MsgId", "CreDtTm", "NbOfTxs", "CtrlSum", "InitgPty"};
    private static final String[] COLUMNAS_PMT = {"PmtInfId", "PmtMtd", "ReqdExctnDt", "Dbtr", "DbtrAcct", "NbOfTxs", "CtrlSum"};
    private static final String[] COLUMNAS_TRF = {"EndToEndId", "InstdAmt", "Ccy", "Cdtr", "CdtrAcct", "RmtInf"};

    public static void main(String[] args) {
        if (args.length < 1) {
            System.out.println("Uso: java -jar isotransf.jar <fichero>");
            System.exit(1);
        }
        final JFrameIsoTransf frame;
        try {
            frame = leerFichero(new File(args[0]));
        } catch (Exception e) {
            System.out.println("No se puede mostrar " + args[0] + ": " + e);
            System.exit(1);
            // Never reached after System.exit, but the compiler needs it to treat frame as
            // definitely assigned below.
            return;
        }
        // Reading and building happen first, on the main thread; only making the frame visible is
        // queued on the event thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                frame.setVisible(true);
            }
        });
    }

    /**
     * Reads the file, one logical file per Document element in it, and returns the frame filled
     * with them, showing logical file 1.
     */
    static JFrameIsoTransf leerFichero(File fichero) throws Exception {
        // Stored before reading starts, so it names this file even if parsing then throws.
        ficheroEntrada = fichero;
        String contenido = new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
        List<Element> documentos = new ArrayList<>();
        // (?s) lets . cross line ends. Each match starts at a Document tag followed by whitespace
        // or >, so attributes such as a namespace are allowed, and runs to the nearest
        // </Document>, or to the end of the text when none follows. Several Document elements in a
        // row, which would not parse as a single XML text, become separate documents.
        Matcher m = Pattern.compile("(?s)<Document[\\s>].*?(</Document>|\\z)").matcher(contenido);
        while (m.find()) {
            // Each match gets a fresh parser; a match that is not well-formed XML throws and the
            // whole load fails.
            documentos.add(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(m.group()))).getDocumentElement());
        }
        if (documentos.isEmpty()) {
            throw new Exception("no contiene ningún elemento Document");
        }
        int n = documentos.size();
        JFrameIsoTransf frame = new JFrameIsoTransf(n);
        List<String> errores = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // getElementsByTagName searches at any depth, so the first GrpHdr anywhere is used; if
            // there is none, grpHdr is null and every texto call below yields "".
            Element grpHdr = (Element) documentos.get(i).getElementsByTagName("GrpHdr").item(0);
            DefaultTableModel modeloGrp = modeloSoloLectura(COLUMNAS_GRP);
            String[] cabecera = {texto(grpHdr, "MsgId"), texto(grpHdr, "CreDtTm"), texto(grpHdr, "NbOfTxs"),
                texto(grpHdr, "CtrlSum"), texto(grpHdr, "InitgPty/Nm")};
            modeloGrp.addRow(cabecera);
            List<String> resumen = new ArrayList<>();
            for (int c = 0; c < cabecera.length; c++) {
                resumen.add(COLUMNAS_GRP[c] + ": " + cabecera[c]);
            }
            // detalle starts as a copy of the header lines; after this, resumen gets only the
            // payment lines, while detalle gets those plus one line per transfer.
            List<String> detalle = new ArrayList<>(resumen);
            NodeList pagos = documentos.get(i).getElementsByTagName("PmtInf");
            int numPagos = pagos.getLength();
            JPanelPestanasPmtInf[] pestanas = new JPanelPestanasPmtInf[numPagos];
            String[] nombres = new String[numPagos];
            // The count and the sum run over the transfers of every payment block in this logical
            // file.
            int operaciones = 0;
            BigDecimal suma = BigDecimal.ZERO;
            for (int j = 0; j < numPagos; j++) {
                Element pmtInf = (Element) pagos.item(j);
                nombres[j] = "Pago " + (j + 1) + "/" + numPagos;
                DefaultTableModel modeloPago = modeloSoloLectura(COLUMNAS_PMT);
                String[] pago = {texto(pmtInf, "PmtInfId"), texto(pmtInf, "PmtMtd"), texto(pmtInf, "ReqdExctnDt"),
                    texto(pmtInf, "Dbtr/Nm"), texto(pmtInf, "DbtrAcct/Id/IBAN"), texto(pmtInf, "NbOfTxs"), texto(pmtInf, "CtrlSum")};
                modeloPago.addRow(pago);
                String lineaPago = nombres[j] + ": PmtInfId " + pago[0] + ", ReqdExctnDt " + pago[2] + ", Dbtr " + pago[3]
                        + ", DbtrAcct " + pago[4] + ", NbOfTxs " + pago[5] + ", CtrlSum " + pago[6];
                resumen.add(lineaPago);
                detalle.add(lineaPago);
                DefaultTableModel modeloOperaciones = modeloSoloLectura(COLUMNAS_TRF);
                NodeList transferencias = pmtInf.getElementsByTagName("CdtTrfTxInf");
                for (int k = 0; k < transferencias.getLength(); k++) {
                    Element trf = (Element) transferencias.item(k);
                    // hijo accepts null, so a transfer without Amt gives null here and an empty
                    // currency instead of an exception.
                    Element importe = hijo(hijo(trf, "Amt"), "InstdAmt");
                    String[] fila = {texto(trf, "PmtId/EndToEndId"), texto(trf, "Amt/InstdAmt"),
                        importe == null ? "" : importe.getAttribute("Ccy"), texto(trf, "Cdtr/Nm"),
                        texto(trf, "CdtrAcct/Id/IBAN"), texto(trf, "RmtInf/Ustrd")};
                    modeloOperaciones.addRow(fila);
                    detalle.add(String.join(" | ", fila));
                    // A missing or non-numeric InstdAmt throws NumberFormatException out of
                    // leerFichero. Adding 300.00 to ZERO gives 300.00, which keeps the file's
                    // scale for the message below.
                    suma = suma.add(new BigDecimal(fila[1]));
                    operaciones++;
                }
                pestanas[j] = new JPanelPestanasPmtInf(modeloPago, modeloOperaciones);
            }
            // Index i keys this logical file's header model, tabs and tab names in the frame.
            frame.saveModels(modeloGrp, i);
            frame.saveTabs(pestanas, i);
            frame.setStrNombrePest(nombres, i);
            frame.setStrResumen(resumen.toArray(new String[resumen.size()]));
            frame.setStrDetalle(detalle.toArray(new String[detalle.size()]), COLUMNAS_TRF);

            String prefijo = "Fichero lógico " + (i + 1) + "/" + n + ": ";
            List<String> celdasMal = new ArrayList<>();
            // NbOfTxs "2" against two counted transfers agrees; an empty or non-numeric header
            // value is always reported.
            if (!mismoValor(cabecera[2], new BigDecimal(operaciones))) {
                errores.add(prefijo + "NbOfTxs es " + cabecera[2] + " y hay " + operaciones + " operaciones");
                celdasMal.add("NbOfTxs");
            }
            if (!mismoValor(cabecera[3], suma)) {
                // For CtrlSum 900.00 and amounts 500.00 and 300.00, this gives "Fichero lógico
                // 2/2: CtrlSum es 900.00 y la suma de los importes es 800.00".
                errores.add(prefijo + "CtrlSum es " + cabecera[3] + " y la suma de los importes es " + suma.toPlainString());
                celdasMal.add("CtrlSum");
            }
            if (!celdasMal.isEmpty()) {
                // Row 0 is the header table's only row. The map is stored under the logical file
                // index only when something is wrong, so files whose totals agree have no entry.
                HashMap<Integer, List<String>> celdas = new HashMap<>();
                celdas.put(0, celdasMal);
                frame.celdasErrorGrp.put(i, celdas);
            }
            if (i == 0) {
                // Logical file 1 is shown as the navigation handlers show one.
                frame.getjTableGrpHdr().setModel(modeloGrp);
                for (int j = 0; j < numPagos; j++) {
                    frame.getjTabbedPanePmtInf().addTab(nombres[j], pestanas[j]);
                }
                DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
                centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                // RenderCeldasError is used only when file 1 has wrong cells, which is exactly
                // when celdasErrorGrp has an entry for index 0.
                for (int c = 0; c < frame.getjTableGrpHdr().getColumnCount(); c++) {
                    frame.getjTableGrpHdr().getColumnModel().getColumn(c).setCellRenderer(
                            celdasMal.isEmpty() ? centerRenderer : new RenderCeldasError(frame.celdasErrorGrp.get(0)));
                }
            }
        }
        // The errors button appears only if some logical file failed a check; the text holds every
        // file's messages, one per line.
        if (!errores.isEmpty()) {
            frame.setStrErrores(String.join("\n", errores));
            frame.setStrTituloErrores("Errores en " + fichero.getName());
            frame.getjBtnErrores().setVisible(true);
            frame.getjBtnErrores().setEnabled(true);
        }
        return frame;
    }

    private static DefaultTableModel modeloSoloLectura(String[] columnas) {
        // Rows can still be added with addRow; only editing a cell in a table is refused.
        return new DefaultTableModel(columnas, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    /**
     * The child element of that name, or null.
     */
    private static Element hijo(Element padre, String nombre) {
        // A null parent gives null, so nested hijo calls and texto pass through missing levels.
        if (padre != null) {
            // Only direct children are scanned, in document order, and the first one with that
            // exact tag name is returned; a prefixed name such as ns:Nm does not match Nm.
            for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && nombre.equals(((Element) n).getTagName())) {
                    return (Element) n;
                }
            }
        }
        return null;
    }

    /**
     * The trimmed text at the path of child names such as "InitgPty/Nm", or "" when it is missing.
     */
    private static String texto(Element padre, String ruta) {
        Element e = padre;
        // For "DbtrAcct/Id/IBAN" this steps through DbtrAcct, then Id, then IBAN; once a level is
        // missing, e stays null and the result is "".
        for (String nombre : ruta.split("/")) {
            e = hijo(e, nombre);
        }
        // getTextContent joins the text of all descendants, so a path that ends on an element with
        // children returns their texts run together.
        return e == null ? "" : e.getTextContent().trim();
    }

    /**
     * Compares a number written in the file with a computed one, so 300 and 300.00 agree. A value
     * that is not a number does not agree.
     */
    private static boolean mismoValor(String valor, BigDecimal calculado) {
        try {
            // compareTo is used because BigDecimal.equals would also compare scale; the "" that
            // texto gives for a missing element throws here.
            return new BigDecimal(valor).compareTo(calculado) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Writes lineas, one paragraph each, into dirDestino/<name of rutaEntrada without its
     * extension><sufijo>.pdf, on A4 landscape pages when apaisado, portrait otherwise.
     */
    static void deployPDF(String rutaEntrada, String dirDestino, String[] lineas, boolean apaisado, String sufijo) {
        String nombre = new File(rutaEntrada).getName();
        // The > 0 test keeps a name that only starts with a dot, such as .xml, whole;
        // "datos/transferencias.xml" with sufijo "-resumen" becomes transferencias-resumen.pdf in
        // dirDestino.
        if (nombre.lastIndexOf('.') > 0) {
            nombre = nombre.substring(0, nombre.lastIndexOf('.'));
        }
        File pdf = new File(dirDestino, nombre + sufijo + ".pdf");
        try {
            // rotate swaps A4's width and height, which gives landscape.
            Document documento = new Document(apaisado ? PageSize.A4.rotate() : PageSize.A4);
            // The writer is attached before open so that it receives everything added afterwards.
            PdfWriter.getInstance(documento, new FileOutputStream(pdf));
            documento.open();
            for (String linea : lineas) {
                documento.add(new Paragraph(linea));
            }
            documento.close();
            System.out.println("PDF generado: " + pdf.getPath());
        } catch (Exception e) {
            System.out.println("No se pudo generar el PDF " + pdf.getPath() + ": " + e);
        }
    }
}
