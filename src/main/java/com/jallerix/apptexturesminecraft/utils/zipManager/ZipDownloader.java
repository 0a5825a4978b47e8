/*
 * Downloads an archive from the URL given to DownloadAsync.execute into external storage, unpacks
 * it there and then opens the result. onPreExecute picks the folder and shows a horizontal
 * progress dialog. doInBackground streams the file, publishes percentages and runs
 * CompressionUtil. onPostExecute reads the outcome and either opens the repacked file or deletes
 * the download and launches another app. The enclosing fields path, pathSave and result carry
 * state between these steps, so they depend on running in that order.
 */
package com.jallerix.apptexturesminecraft.utils.zipManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.jallerix.apptexturesminecraft.R;
import com.jallerix.apptexturesminecraft.utils.openResources.openApps;
import com.jallerix.apptexturesminecraft.utils.openResources.openFiles;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ZipDownloader {

    private ProgressDialog pDialog;
    private Context context;
    private Activity activity;
    private String path;
    private String pathSave;
    private String fileNameDownload;
    private String fileExtenIn;
    private String fileExtenOut;
    private String result;

    /**
     * path and pathSave are set later in onPreExecute, and the pDialog given here is replaced
     * there by a new dialog.
     */
    public ZipDownloader(Activity activity, Context context, ProgressDialog pDialog, String fileNameDownload, String fileExtenIn, String fileExtenOut) {
        this.activity = activity;
        this.context = context;
        this.pDialog = pDialog;
        this.fileExtenIn = fileExtenIn;
        this.fileExtenOut = fileExtenOut;
        this.fileNameDownload = fileNameDownload;
    }

    /**
     * Expects the URL as its first parameter; its return value is always null, and success travels
     * through the result field instead.
     */
    public class DownloadAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            path = String.valueOf(Environment.getExternalStoragePublicDirectory("games/com.mojang/resource_packs"));
            // For ".mcworld" output the downloads folder is used; any other extension goes to a
            // fixed folder under external storage.
            if (".mcworld".equals(fileExtenOut)) {
                path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
            // For example, the name "world" with input extension ".zip" saves to path/world.zip.
            pathSave = path + "/" + fileNameDownload + fileExtenIn;
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.downloading_file));
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            int count;

            //Protege y crea la ruta del dir si no existe.
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            try {
                URL url = new URL(strings[0]);
                URLConnection conexion = url.openConnection();
                // getContentLength gives -1 when the server does not send a length, which is why
                // progress is only published for a positive length.
                conexion.connect();
                // Recogemos la longitud del archivo.
                int lenghtOfFile = conexion.getContentLength();

                // Descarga el archivo; los streams se cierran al salir del bloque.
                try (InputStream input = new BufferedInputStream(conexion.getInputStream());
                     OutputStream output = new FileOutputStream(pathSave)) {

                    byte[] data = new byte[1024];
                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total = total + count;
                        // Publicando el avance, si el servidor dio la longitud.
                        if (lenghtOfFile > 0) {
                            // total is a long, so total*100 does not overflow; 51200 of 102400
                            // bytes gives 5120000 / 102400 = 50.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }
                        // Grabamos al archivo.
                        output.write(data, 0, count);
                    }
                }

                // Descomprime (y para .mcworld vuelve a comprimir) fuera del hilo de la interfaz.
                CompressionUtil compressionUtil = new CompressionUtil(pathSave, path, fileNameDownload, fileExtenOut);
                // Repacking only runs when unpacking succeeded; unzip reads pathSave and writes
                // into path/fileNameDownload.
                boolean unpacked = compressionUtil.unzip();
                if (unpacked && ".mcworld".equals(fileExtenOut)) {
                    unpacked = compressionUtil.zip();
                }
                // Stored as the text "true" or "false"; any exception in the download also ends as
                // "false".
                result = unpacked ? "true" : "false";

            } catch (Exception e) {
                result = "false";
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Turns the published percentage text back into an int between 0 and 100 for the
            // dialog.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // On failure only the dialog is dismissed and nothing is opened.
            if (result.equalsIgnoreCase("true")) {
                if (".mcworld".equals(fileExtenOut)) {
                    openFiles openFiles = new openFiles(activity, context, path, fileNameDownload, fileExtenOut);
                    openFiles.openFile();

                } else {
                    // The downloaded archive is removed, while the unpacked folder stays in place;
                    // the ".mcworld" branch keeps both.
                    deleteFileIfExists(path, fileNameDownload + fileExtenIn);
                    openApps openApps = new openApps(activity, context, "com.mojang.minecraftpe", "Minecraft PE");
                    openApps.openApp();
                }
            }
        }
    }

    private boolean isFileExists(String path, String filename) {
        File folder1 = new File(path + filename);
        return folder1.exists();
    }

    /**
     * File(path, filename) inserts the separator itself; the result is that of File.delete, which
     * is false when nothing was there to delete.
     */
    private boolean deleteFileIfExists(String path, String filename) {
        File folder1 = new File(path, filename);
        return folder1.delete();
    }

}
