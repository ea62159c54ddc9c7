package de.minobex.farbstoffsortiment.updater;

// Stands in for the update server: serves the files of a folder over HTTPS on localhost, port 18443 ("+" in a path is a space).

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Aktualisierungsserver {

    public static final int Port = 18443;

    /**
     * Serves the folder until stopped. Key and certificate come from the trust store the JVM is given
     * (javax.net.ssl.trustStore, PKCS12). While another process holds the port it waits, a minute at most.
     */
    public static HttpsServer Starte(File Ordner) throws Exception {
        char[] Kennwort = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore Schluessel = KeyStore.getInstance("PKCS12");
        try (InputStream Eingabe = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            Schluessel.load(Eingabe, Kennwort);
        }
        KeyManagerFactory Schluesselverwalter = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        Schluesselverwalter.init(Schluessel, Kennwort);
        SSLContext Verschluesselung = SSLContext.getInstance("TLS");
        Verschluesselung.init(Schluesselverwalter.getKeyManagers(), null, null);

        HttpsServer Server = null;
        for (int Versuch = 0; Server == null; Versuch++) {
            try {
                Server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Port), 0);
            } catch (BindException e) {
                if (Versuch == 120) throw e;
                Thread.sleep(500);
            }
        }
        Server.setHttpsConfigurator(new HttpsConfigurator(Verschluesselung));
        String Wurzel = Ordner.getCanonicalPath() + File.separator;
        Server.createContext("/", Austausch -> {
            File Datei = new File(Ordner, Austausch.getRequestURI().getPath().replace('+', ' '));
            boolean Vorhanden = Datei.isFile() && Datei.getCanonicalPath().startsWith(Wurzel);
            Austausch.sendResponseHeaders(Vorhanden ? 200 : 404, Vorhanden ? Datei.length() : -1);
            if (Vorhanden) Files.copy(Datei.toPath(), Austausch.getResponseBody());
            Austausch.close();
        });
        Server.start();
        return Server;
    }

    /** By hand, after a build: java -cp target/test-classes -Djavax.net.ssl.trustStore=target/server.p12
     *  -Djavax.net.ssl.trustStorePassword=aktualisierung de.minobex.farbstoffsortiment.updater.Aktualisierungsserver [folder] */
    public static void main(String[] Argumente) throws Exception {
        File Ordner = new File(Argumente.length > 0 ? Argumente[0] : "target/server");
        Starte(Ordner);
        System.out.println("Serving " + Ordner + " at https://localhost:" + Port + "/");
    }
}
