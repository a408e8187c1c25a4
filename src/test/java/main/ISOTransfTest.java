package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class ISOTransfTest {

    @Test
    public void deployPDFEscribeLasLineasEnOrdenConSuOrientacion() throws Exception {
        File dir = Files.createTempDirectory("pdf").toFile();
        ISOTransf.deployPDF("datos/transferencias.xml", dir.getPath(), new String[] {"Primera linea", "Segunda linea"}, true, "-completo");
        ISOTransf.deployPDF("transferencias.xml", dir.getPath(), new String[] {"Resumen"}, false, "-resumen");

        PdfReader apaisado = new PdfReader(new File(dir, "transferencias-completo.pdf").getPath());
        String texto = new PdfTextExtractor(apaisado).getTextFromPage(1);
        assertTrue(texto, texto.indexOf("Primera linea") >= 0 && texto.indexOf("Primera linea") < texto.indexOf("Segunda linea"));
        assertTrue(apaisado.getPageSizeWithRotation(1).getWidth() > apaisado.getPageSizeWithRotation(1).getHeight());
        PdfReader vertical = new PdfReader(new File(dir, "transferencias-resumen.pdf").getPath());
        assertTrue(vertical.getPageSizeWithRotation(1).getWidth() < vertical.getPageSizeWithRotation(1).getHeight());

        // A file in place of the folder cannot be written to: no exception reaches the caller.
        File noCarpeta = new File(dir, "transferencias-completo.pdf");
        ISOTransf.deployPDF("transferencias.xml", noCarpeta.getPath(), new String[] {"x"}, true, "-2de3");
        assertFalse(new File(noCarpeta, "transferencias-2de3.pdf").exists());
        assertEquals(2, dir.list().length);
    }
}
