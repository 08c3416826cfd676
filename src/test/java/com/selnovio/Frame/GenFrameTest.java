/*
 * Drives the Swing GenFrame as a user would: main opens the window, the "生成实体" button is clicked,
 * and each dialog that pops up is read and closed in order. Both tests share conf/gen.properties
 * as input and target/gen as output, so @Before wipes the output and @After disposes every window.
 */
package com.selnovio.Frame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import static org.junit.Assert.*;

/**
 * 界面测试,需要显示(xvfb-run)
 */
public class GenFrameTest {

    /**
     * Read when the frame opens, so a test may restore it right after open() returns and before
     * clicking.
     */
    private static final Path CONF = Paths.get("conf/gen.properties");
    private static final Path OUT = Paths.get("target/gen");

    @Before
    public void clean() throws IOException {
        if (Files.exists(OUT)) {
            try (Stream<Path> paths = Files.walk(OUT)) {
                // Reverse order deletes children before their directories; a failed delete only
                // returns false, which is ignored here.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @After
    public void closeWindows() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    @Test
    public void buttonWritesFilesFromSettings() throws Exception {
        open();
        assertEquals(Arrays.asList("生成实体中....请稍后", "实体生成成功"), clickAndCloseDialogs(2));

        for (String name : new String[]{"CifCust", "AcctDetail", "AcctLog"}) {
            assertTrue(name, Files.exists(OUT.resolve("src/entity/" + name + "Entity.java")));
            assertTrue(name, Files.exists(OUT.resolve("src/key/" + name + "Key.java")));
            assertTrue(name, Files.exists(OUT.resolve("src/persistence/" + name + "Dao.java")));
        }
        String mapper = new String(Files.readAllBytes(OUT.resolve("xml/cif_cust_Mapper.xml")), StandardCharsets.UTF_8);
        assertTrue(mapper.contains("#{remark, jdbcType=LONGVARCHAR}"));
    }

    @Test
    public void tableNameWithoutOwnerWritesNothing() throws Exception {
        byte[] conf = Files.readAllBytes(CONF);
        try {
            // Inserts CIF_CUST right after the key, so the value has no "user." part; the match
            // needs the key to start a line other than the first.
            Files.write(CONF, new String(conf, StandardCharsets.UTF_8).replace("\ntableName=", "\ntableName=CIF_CUST")
                    .getBytes(StandardCharsets.UTF_8));
            open();
        } finally {
            Files.write(CONF, conf);
        }
        assertEquals(Arrays.asList("生成实体中....请稍后", "表名格式不正确,请按照填写[用户名.表名]填写", "实体生成失败"),
                clickAndCloseDialogs(3));
        assertFalse(Files.exists(OUT));
    }

    /**
     * 如程序启动一样打开窗口,并等它显示
     */
    private static void open() throws Exception {
        GenFrame.main(new String[0]);
        // An empty task queued after main's work returns only once the events queued before it
        // have run, so the frame is showing when open returns.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * 点击"生成实体",依次读取并关闭弹出的对话框
     */
    private List<String> clickAndCloseDialogs(int count) throws Exception {
        Frame frame = null;
        // Keeps the last showing frame; if none shows, frame stays null and find throws a
        // NullPointerException.
        for (Frame each : Frame.getFrames()) {
            if (each.isShowing()) {
                frame = each;
            }
        }
        final JButton button = find(frame, JButton.class, "生成实体");
        // Not invokeAndWait: the click opens modal dialogs, and waiting for it would block this
        // thread before any dialog could be read.
        EventQueue.invokeLater(button::doClick);
        List<String> messages = new ArrayList<String>();
        // Polls every 50 ms for up to 30 seconds; on timeout the shorter list is returned and the
        // caller's assertEquals fails.
        long end = System.currentTimeMillis() + 30000;
        while (messages.size() < count && System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    messages.add(String.valueOf(find(window, JOptionPane.class, null).getMessage()));
                    EventQueue.invokeAndWait(window::dispose);
                }
            }
            Thread.sleep(50);
        }
        return messages;
    }

    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            // The text check casts to JButton, so text may only be given with type JButton; null
            // text matches the first component of the type, searched depth first.
            if (type.isInstance(component) && (text == null || text.equals(((JButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
