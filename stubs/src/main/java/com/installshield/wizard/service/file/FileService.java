/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Real file work on the local file system. */
public class FileService {
    private static final String BAD_CHARS = "<>\"|?*";

    public void validateFileName(String name) throws ServiceException {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < ' ' || BAD_CHARS.indexOf(c) >= 0)
                throw new ServiceException("The name " + name + " contains the invalid character '" + c + "'");
        }
    }

    public boolean fileExists(String path) throws ServiceException { return new File(path).exists(); }

    public boolean isDirectoryWritable(String path) throws ServiceException {
        File f = new File(path);
        return f.isDirectory() && f.canWrite();
    }

    public String getParent(String path) throws ServiceException { return new File(path).getAbsoluteFile().getParent(); }

    public void createDirectory(String path) throws ServiceException {
        File f = new File(path);
        if (!f.isDirectory() && !f.mkdirs()) throw new ServiceException("Cannot create directory " + path);
    }

    public void deleteDirectory(String path) throws ServiceException { deleteDirectory(path, true, false); }

    public void deleteDirectory(String path, boolean onlyIfEmpty, boolean recursive) throws ServiceException {
        File f = new File(path);
        String[] children = f.list();
        if (children == null || (children.length > 0 && onlyIfEmpty)) return;
        if (recursive) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) deleteDirectory(files[i].getPath(), false, true);
                else if (!files[i].delete()) throw new ServiceException("Cannot delete " + files[i]);
            }
        }
        if (!f.delete()) throw new ServiceException("Cannot delete directory " + path);
    }

    public void copyFile(String src, String dst, boolean overwrite) throws ServiceException {
        File target = new File(dst);
        if (target.exists() && !overwrite) return;
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    public void copyDirectory(String src, String dst, boolean overwrite, boolean recursive) throws ServiceException {
        File[] files = new File(src).listFiles();
        if (files == null) throw new ServiceException("Not a directory: " + src);
        createDirectory(dst);
        for (int i = 0; i < files.length; i++) {
            String target = new File(dst, files[i].getName()).getPath();
            if (!files[i].isDirectory()) copyFile(files[i].getPath(), target, overwrite);
            else if (recursive) copyDirectory(files[i].getPath(), target, overwrite, true);
        }
    }

    public void moveFile(String src, String dst, boolean overwrite) throws ServiceException {
        File target = new File(dst);
        if (target.exists()) {
            if (!overwrite) return;
            if (target.isDirectory()) deleteDirectory(dst, false, true);
            else target.delete();
        }
        if (!new File(src).renameTo(target)) throw new ServiceException("Cannot move " + src + " to " + dst);
    }
}
