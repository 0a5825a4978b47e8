/*
 * Unpacks a zip archive into the folder path/fileName and can pack one subfolder of that folder
 * back into an archive placed beside it. Both operations first make sure the folder exists, and
 * they return false after logging instead of throwing. Unpacking skips every entry whose name
 * would resolve outside the target folder.
 */
package com.jallerix.apptexturesminecraft.utils.zipManager;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.zeroturnaround.zip.NameMapper;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Esta clase crea y extrae archivos Zip
 */

public class CompressionUtil {

    private String fileName;
    private String fileExtenOut;
    private String path;
    /**
     * location is the archive to read; path and fileName together name the work folder.
     */
    private String location;

    public CompressionUtil(String location, String path, String fileName, String fileExtenOut) {
        this.location = location;
        this.fileName = fileName;
        this.fileExtenOut = fileExtenOut;
        this.path = path;
    }

    public boolean unzip() {

        try {

            _dirChecker();

            final File outputDir = new File(path + "/" + fileName + "/");
            ZipUtil.unpack(new File(location), outputDir, new NameMapper() {
                @Override
                public String map(String name) {
                    // ZipUtil skips an entry when the mapper returns null, so only names that
                    // resolve inside outputDir get written.
                    return isInsideDir(outputDir, name) ? name : null;
                }
            });
            return true;

        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            return false;
        }
    }

    public boolean zip() {

        try {

            _dirChecker();

            String dirName = getDir();
            // Packs the found subfolder with its contents at the archive root, writing for example
            // path/world + ".mcworld" as path/world.mcworld.
            ZipUtil.pack(new File(path + "/" + fileName + "/" + dirName), new File(path + "/" + fileName + fileExtenOut));
            return true;

        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            return false;
        }
    }

    private static boolean isInsideDir(File baseDir, String entryName) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(baseDir, entryName).getCanonicalPath();
            // The separator check matters: with base /a/pack, the entry "../x" gives /a/x and is
            // rejected, and a sibling such as /a/pack2 does not pass as a prefix match.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void _dirChecker() {
        File f = new File(path + "/" + fileName);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Returns the last subdirectory that listFiles reports, or null when the folder holds none.
     */
    private String getDir() {

        String name = null;
        File yourDir = new File(path + "/" + fileName + "/");
        for (File f : yourDir.listFiles()) {
            if (f.isDirectory()) {
                name = f.getName();
            }
        }
        return name;

    }

}
