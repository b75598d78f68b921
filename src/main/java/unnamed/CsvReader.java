/*
 * Each record is one line from readLine, so a quoted value cannot span lines. readHeaders must
 * come first, so that get finds names. After that, each readRecord replaces values with the next
 * non-blank line until it returns false at the end of the file.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a comma separated file record by record. The first record names the columns, and
 * get(name) returns that column of the current record, or "" when there is no such column.
 * Values may be quoted ("a, b" with "" for a quote); unquoted values are trimmed.
 */
public final class CsvReader implements Closeable {
    public final BufferedReader reader;
    public List<String> headers = new ArrayList<>();
    public List<String> values = new ArrayList<>();

    public CsvReader(String fileName) throws FileNotFoundException {
        this.reader = new BufferedReader(new FileReader(fileName));
    }

    public boolean readHeaders() throws IOException {
        boolean found = readRecord();
        // The first record's fields become the column names, and values is emptied so get gives ""
        // until a record is read.
        headers = values;
        values = new ArrayList<>();
        return found;
    }

    public boolean readRecord() throws IOException {
        String line = reader.readLine();
        // Blank and whitespace-only lines are skipped, never returned as empty records.
        while (line != null && line.trim().length() == 0) {
            line = reader.readLine();
        }
        values = new ArrayList<>();
        if (line == null) {
            return false;
        }
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        boolean wasQuoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                // Inside quotes a doubled quote stands for one quote character.
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    value.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    value.append(c);
                }
            } else if (c == '"') {
                quoted = true;
                wasQuoted = true;
            } else if (c == ',') {
                // Only unquoted values are trimmed: spaces outside the quotes are kept, so x, "y"
                // ,z gives x, then y with a space on each side, then z.
                values.add(wasQuoted ? value.toString() : value.toString().trim());
                value.setLength(0);
                wasQuoted = false;
            } else {
                value.append(c);
            }
        }
        // The last field has no comma after it, so a line ending in a comma yields a trailing "".
        values.add(wasQuoted ? value.toString() : value.toString().trim());
        return true;
    }

    public String get(String header) {
        int index = headers.indexOf(header);
        // A record shorter than the header row gives "" for its missing columns.
        if (index < 0 || index >= values.size()) {
            return "";
        }
        return values.get(index);
    }

    public void close() throws IOException {
        reader.close();
    }
}
