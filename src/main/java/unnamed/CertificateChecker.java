/*
 * Checks a host name against an X.509 server certificate and throws SSLException when nothing
 * matches. verify sorts the subject alternative names into DNS and IP lists. It compares
 * IP-looking hosts only with IP entries and other hosts with DNS entries, using the subject common
 * name only when there are no DNS entries. matches handles a leading "*." wildcard.
 */
package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

/**
 * Checks that a server certificate names the host: its DNS or IP alternative names, else its common name.
 */
public class CertificateChecker {

    /**
     * @param strict a wildcard covers exactly one label when true, any number when false
     */
    public static void verify(String host, X509Certificate cert, boolean strict) throws SSLException {
        String name = host.toLowerCase(Locale.ROOT);
        boolean ip = name.matches("[0-9.]+") || name.contains(":");
        List<String> dns = new ArrayList<>();
        List<String> ips = new ArrayList<>();
        try {
            Collection<List<?>> alt = cert.getSubjectAlternativeNames();
            if (alt != null) {
                for (List<?> entry : alt) {
                    // Each entry is a list whose first item is the type code, 2 for a DNS name and
                    // 7 for an IP address; entries of other types are ignored.
                    if (Integer.valueOf(2).equals(entry.get(0))) {
                        dns.add(String.valueOf(entry.get(1)).toLowerCase(Locale.ROOT));
                    } else if (Integer.valueOf(7).equals(entry.get(0))) {
                        ips.add(String.valueOf(entry.get(1)));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            throw new SSLException(e);
        }
        if (ip) {
            // Uses the host exactly as passed and plain string equality with the certificate's
            // text, with no lowercasing or address normalising.
            if (ips.contains(host)) {
                return;
            }
        } else {
            if (dns.isEmpty()) {
                String cn = commonName(cert);
                if (cn != null) {
                    dns.add(cn.toLowerCase(Locale.ROOT));
                }
            }
            for (String pattern : dns) {
                if (matches(name, pattern, strict)) {
                    return;
                }
            }
        }
        throw new SSLException("certificate does not name " + host);
    }

    public static boolean matches(String host, String pattern, boolean strict) {
        if (!pattern.startsWith("*.")) {
            return host.equals(pattern);
        }
        // The suffix keeps its dot, so "*.example.com" gives ".example.com"; the host must be
        // longer than it, so "example.com" itself fails.
        String suffix = pattern.substring(1);
        if (!host.endsWith(suffix) || host.length() == suffix.length()) {
            return false;
        }
        String prefix = host.substring(0, host.length() - suffix.length());
        // For host "a.b.example.com" the prefix is "a.b": strict rejects it because of the dot,
        // while non-strict accepts it.
        return !strict || prefix.indexOf('.') < 0;
    }

    public static String commonName(X509Certificate cert) {
        // The split skips commas preceded by a backslash, so escaped commas stay inside a value;
        // the first CN= part wins and is returned as written.
        for (String part : cert.getSubjectX500Principal().getName().split("(?<!\\\\),")) {
            if (part.trim().toUpperCase(Locale.ROOT).startsWith("CN=")) {
                return part.trim().substring(3);
            }
        }
        return null;
    }
}
