/*
 * Checks that createFile makes missing parent folders (a/b under a temporary root) and that a
 * second call replaces the file rather than keeping the old text.
 */
package com.selnovio.autocode.file;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

public class FileCreateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void makesFoldersAndReplacesOldFile() throws Exception {
        String path = folder.getRoot().getPath() + File.separator + "a" + File.separator + "b" + File.separator;
        // The old text is longer, so any leftover tail from an in-place overwrite would show in
        // the final read.
        FileCreate.createFile(path, "Test", "旧的内容,比新的长", ".java");
        FileCreate.createFile(path, "Test", "新内容", ".java");
        File file = new File(path, "Test.java");
        assertEquals("新内容", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
