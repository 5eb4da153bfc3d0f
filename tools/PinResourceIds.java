// Build step: keeps the app's original resource ids. Reads src/main/R.java (the app's merged R,
// not compiled) and res/, and writes <out>/values/public.xml pinning, for every resource that
// res/ defines and R.java names, the id R.java gives it; every id of R.java is declared as <item type="id">.
// Usage: java tools/PinResourceIds.java <R.java> <res dir> <out dir>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Pins resource ids by joining the int constants parsed from the R source (first argument) with
 * the resource names found under the resource directory (second argument). The two maps share only
 * their type keys, such as "layout" or "string". Each R entry that has a defined resource becomes
 * a public line with its R id. Every id-type R entry is also written as an id item, whether or not
 * a resource defines it.
 */
public class PinResourceIds {
    public static void main(String[] args) throws IOException {
        // Types are sorted, and fields keep their R source order. If a name repeats within a type,
        // the first value wins because of putIfAbsent.
        Map<String, Map<String, Integer>> rIds = new TreeMap<>();
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern member = Pattern.compile("public static final int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            Matcher m = cls.matcher(line);
            if (m.find()) { type = m.group(1); continue; }
            m = member.matcher(line);
            if (m.find() && type != null && !type.equals("styleable")) {
                String v = m.group(2);
                // Hex is parsed as a long and then cast, so values at or above 0x80000000 wrap to
                // a negative int instead of throwing. For example, 0x7f010000 gives 2130771968.
                int id = v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : Integer.parseInt(v);
                rIds.computeIfAbsent(type, k -> new LinkedHashMap<>()).putIfAbsent(m.group(1), id);
            }
        }
        Map<String, Set<String>> defined = new HashMap<>();
        Path res = Paths.get(args[1]);
        if (Files.isDirectory(res)) {
            List<Path> files;
            try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            Pattern plusId = Pattern.compile("@\\+id/(\\w+)");
            // The "-array" alternatives must come before "string" and "integer". Otherwise
            // "<string-array" would match "string", since a word boundary falls before the hyphen.
            Pattern valueTag = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|bool|integer|plurals|drawable|item|declare-styleable)\\b([^>]*)>");
            Pattern nameAttr = Pattern.compile("\\bname\\s*=\\s*\"([^\"]+)\"");
            Pattern typeAttr = Pattern.compile("\\btype\\s*=\\s*\"([^\"]+)\"");
            for (Path f : files) {
                String dir = f.getParent().getFileName().toString();
                // Qualifiers are dropped, so "layout-land" becomes "layout" and "values-v21"
                // becomes "values".
                String dirType = dir.contains("-") ? dir.substring(0, dir.indexOf('-')) : dir;
                // Non-XML files get empty text, so they add no ids, but their file names are still
                // recorded below.
                String text = (f.toString().endsWith(".xml")) ? new String(Files.readAllBytes(f), "UTF-8") : "";
                Matcher m = plusId.matcher(text);
                while (m.find()) defined.computeIfAbsent("id", k -> new HashSet<>()).add(m.group(1));
                if (!dirType.equals("values")) {
                    String n = f.getFileName().toString();
                    // The name is cut at the first dot, so "icon.9.png" yields "icon".
                    n = n.contains(".") ? n.substring(0, n.indexOf('.')) : n;
                    defined.computeIfAbsent(dirType, k -> new HashSet<>()).add(n);
                    continue;
                }
                m = valueTag.matcher(text);
                while (m.find()) {
                    String tag = m.group(1);
                    Matcher nm = nameAttr.matcher(m.group(2));
                    // Tags without a name, such as array elements, are skipped, as are names with
                    // the android: prefix.
                    if (!nm.find() || nm.group(1).startsWith("android:")) continue;
                    String t = tag;
                    if (tag.equals("item")) {
                        Matcher tm = typeAttr.matcher(m.group(2));
                        // An item with no type, such as a style entry, defines nothing.
                        if (!tm.find()) continue;
                        t = tm.group(1);
                    } else if (tag.endsWith("-array")) t = "array";
                    else if (tag.equals("declare-styleable")) continue;
                    defined.computeIfAbsent(t, k -> new HashSet<>()).add(nm.group(1));
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, Integer>> t : rIds.entrySet()) {
            Set<String> have = defined.getOrDefault(t.getKey(), Collections.emptySet());
            for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                boolean isId = t.getKey().equals("id");
                if (isId) ids.append("  <item type=\"id\" name=\"").append(e.getKey()).append("\"/>\n");
                // R fields use underscores where resource names have dots, so the style
                // "Theme.App" matches the field Theme_App. If nothing matches, no public line is
                // written.
                String name = isId ? e.getKey() : have.stream().filter(d -> d.replace('.', '_').equals(e.getKey())).findFirst().orElse(null);
                if (name != null)
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t.getKey(), name, e.getValue()));
            }
        }
        Path values = Paths.get(args[2], "values");
        // The output values directory is created if it is missing, and both files are overwritten.
        Files.createDirectories(values);
        Files.write(values.resolve("public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
        Files.write(values.resolve("ids_pinned.xml"), (ids + "</resources>\n").getBytes("UTF-8"));
    }
}
