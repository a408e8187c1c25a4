package main;

import java.io.File;
import java.io.FileOutputStream;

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
     * Writes lineas, one paragraph each, into dirDestino/<name of rutaEntrada without its
     * extension><sufijo>.pdf, on A4 landscape pages when apaisado, portrait otherwise.
     */
    static void deployPDF(String rutaEntrada, String dirDestino, String[] lineas, boolean apaisado, String sufijo) {
        String nombre = new File(rutaEntrada).getName();
        if (nombre.lastIndexOf('.') > 0) {
            nombre = nombre.substring(0, nombre.lastIndexOf('.'));
        }
        File pdf = new File(dirDestino, nombre + sufijo + ".pdf");
        try {
            Document documento = new Document(apaisado ? PageSize.A4.rotate() : PageSize.A4);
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
