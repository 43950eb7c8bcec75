package com.lab.project.nmvencuestas.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before it is uploaded.
 */
public class ReduceSizeImage {

    /**
     * Smallest side, in pixels, that the reduced photo keeps.
     */
    private static final int LADO_MINIMO = 600;

    /**
     * Rewrites the file as a JPEG scaled down by a power of two, so that neither side falls below
     * LADO_MINIMO. Returns the same file, or null when it can't be read as an image.
     */
    public File saveBitmapToFile(File file) {
        try {
            BitmapFactory.Options opciones = new BitmapFactory.Options();
            opciones.inJustDecodeBounds = true;
            try (FileInputStream entrada = new FileInputStream(file)) {
                BitmapFactory.decodeStream(entrada, null, opciones);
            }
            int escala = 1;
            while (opciones.outWidth / (escala * 2) >= LADO_MINIMO && opciones.outHeight / (escala * 2) >= LADO_MINIMO) {
                escala *= 2;
            }
            opciones.inJustDecodeBounds = false;
            opciones.inSampleSize = escala;
            Bitmap bitmap;
            try (FileInputStream entrada = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(entrada, null, opciones);
            }
            if (bitmap == null) {
                return null;
            }
            try (FileOutputStream salida = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, salida);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
