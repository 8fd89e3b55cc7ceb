// Stand-in for org.simalliance.openmobileapi.Reader (Open Mobile API): a secure-element reader,
// handed on to the platform's android.se.omapi.Reader.
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Reader {
    private final android.se.omapi.Reader reader;

    Reader(android.se.omapi.Reader reader) {
        this.reader = reader;
    }

    public Session openSession() throws IOException {
        return new Session(reader.openSession());
    }
}
