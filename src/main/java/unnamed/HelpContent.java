/*
 * Loads the bundled help text from the classpath through one shared instance. getText never
 * throws: when the resource is missing or cannot be read, the exception's text is returned as the
 * help.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The help text, shipped as the resource /help.txt.
 */
final class HelpContent {
    private static HelpContent instance = new HelpContent();

    static HelpContent getInstance() {
        return instance;
    }

    final String getText() {
        try {
            // The IOException from a missing or unreadable resource becomes the returned text, so
            // the help screen still gets a string to show.
            return readResource("/help.txt");
        } catch (IOException e) {
            return e.toString();
        }
    }

    /**
     * A UTF-8 resource of the application as text.
     */
    static String readResource(String name) throws IOException {
        // getResourceAsStream gives null for a missing resource, and that case is raised as an
        // IOException.
        InputStream in = HelpContent.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing " + name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        // Decoding only after every chunk is collected keeps a multi-byte UTF-8 character whole
        // when it straddles a 512-byte boundary.
        return new String(out.toByteArray(), "UTF-8");
    }
}
