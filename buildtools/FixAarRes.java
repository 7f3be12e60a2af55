/*
 * Rewrites library resource folders, then generated R.java sources, in two modes chosen by main.
 * filter loads the public framework "type/name" list into publicRes, collects each top-level
 * <macro> from the values folders, then copies each folder, rewriting values XML through fixValues
 * and other XML through fixXml and extractInlineAttrs. Styleable attributes dropped on the way
 * gather in removedStyleableAttrs and are merged into a list file beside OUT_RES. patch-r reads
 * that list and re-inserts each attribute into the matching int[] array and index constants of
 * every R.java. The helpers read the static publicRes and macros, so both must be filled before
 * any file is rewritten.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build tool: makes the resources of library AARs (written for aapt2) readable by Debian's aapt1,
 * which links them against framework-res.apk of API 29.
 *
 *   filter PUBLIC_LIST IN_RES OUT_RES   copy one AAR's res/ folder, rewriting what aapt1 rejects
 *   patch-r R_DIR                       put removed styleable attributes back into every R.java
 *                                       (run with android-all on the class path: ids come from android.R$attr)
 */
public class FixAarRes {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Trailing API qualifier of a folder name: "drawable-v31" gives 31, while "layout-land" does
     * not match.
     */
    private static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
    private static final Pattern ANDROID_REF = Pattern.compile("^[@?](?:\\*)?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)$");
    /** Styleable attributes removed by the filter, as "Styleable android:attr"; patch-r puts them back. */
    private static final String REMOVED_LIST = "removed-styleable-attrs.txt";

    /**
     * Lines of PUBLIC_LIST, compared as exact "type/name" strings without trimming; stays empty in
     * patch-r mode.
     */
    private static Set<String> publicRes = new HashSet<>();
    /**
     * Macro name to trimmed text, taken from every values folder, so a reference resolves
     * whichever folder declares it; a later duplicate overwrites an earlier one.
     */
    private static final Map<String, String> macros = new HashMap<>();
    private static final Set<String> removedStyleableAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        if (args.length == 4 && args[0].equals("filter")) {
            publicRes = new HashSet<>(Files.readAllLines(Path.of(args[1])));
            filter(new File(args[2]), new File(args[3]));
        } else if (args.length == 2 && args[0].equals("patch-r")) {
            patchR(new File(args[1]));
        } else {
            System.err.println("usage: FixAarRes filter PUBLIC_LIST IN_RES OUT_RES | patch-r R_DIR");
            // Exit status 2 for any other argument shape.
            System.exit(2);
        }
    }

    // ---------------------------------------------------------------- filter

    private static void filter(File in, File out) throws Exception {
        // Only subdirectories are processed; files directly in IN_RES are ignored, and an IN_RES
        // that is not a directory writes nothing.
        File[] dirs = in.listFiles(File::isDirectory);
        if (dirs == null) return;
        // First pass: macros from all values folders, even ones the second pass skips, must be
        // known before any file is rewritten.
        for (File dir : dirs) {
            if (dir.getName().startsWith("values")) {
                for (File f : xmlFiles(dir)) collectMacros(parse(f));
            }
        }
        for (File dir : dirs) {
            Matcher m = VERSION_QUALIFIER.matcher(dir.getName());
            // Folders for API 30 and above are dropped whole, e.g. "values-v31"; "values-v21" and
            // unqualified folders are kept.
            if (m.find() && Integer.parseInt(m.group(1)) >= 30) continue;
            File outDir = new File(out, dir.getName());
            outDir.mkdirs();
            boolean values = dir.getName().startsWith("values");
            for (File f : dir.listFiles()) {
                File target = new File(outDir, f.getName());
                if (!f.getName().endsWith(".xml")) {
                    // Files.copy without REPLACE_EXISTING fails when the target exists, so OUT_RES
                    // must start empty.
                    Files.copy(f.toPath(), target.toPath());
                    continue;
                }
                Document doc = parse(f);
                if (values) {
                    fixValues(doc);
                } else {
                    fixXml(doc.getDocumentElement());
                    // Runs after fixXml, so the elements moved out of aapt:attr have already had
                    // their attributes filtered.
                    extractInlineAttrs(doc, f, dir.getName(), out);
                }
                write(doc, target);
            }
        }
        // The list lives in OUT_RES's parent and is merged with what earlier runs wrote there, so
        // one list covers every AAR filtered into sibling folders; the set drops duplicates and
        // line order is not kept.
        if (!removedStyleableAttrs.isEmpty()) {
            Path list = out.toPath().getParent().resolve(REMOVED_LIST);
            Set<String> all = new HashSet<>(removedStyleableAttrs);
            if (Files.exists(list)) all.addAll(Files.readAllLines(list));
            Files.write(list, new ArrayList<>(all));
        }
    }

    private static List<File> xmlFiles(File dir) {
        List<File> files = new ArrayList<>();
        File[] list = dir.listFiles((d, n) -> n.endsWith(".xml"));
        if (list != null) files.addAll(List.of(list));
        return files;
    }

    private static void collectMacros(Document doc) {
        for (Element e : children(doc.getDocumentElement())) {
            if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
        }
    }

    private static String expandMacro(String value) {
        int guard = 0;
        while (value.startsWith("@macro/") && guard++ < 50) {
            String next = macros.get(value.substring("@macro/".length()));
            if (next == null) break;
            value = next;
        }
        return value;
    }

    private static boolean isPublicRef(String value, String defaultType) {
        Matcher m = ANDROID_REF.matcher(value.trim());
        // Anything that is not an android: reference, such as "@color/x", "16dp" or
        // "?attr/colorPrimary", counts as public.
        if (!m.matches()) return true;
        // The reference's own type wins; "?android:textColor" with default "attr" is looked up as
        // "attr/textColor".
        String type = m.group(1) != null ? m.group(1) : defaultType;
        return publicRes.contains(type + "/" + m.group(2));
    }

    private static boolean isPublicAttr(String name) {
        // Non-android attributes always pass; "android:layout_width" is looked up as
        // "attr/layout_width".
        return !name.startsWith("android:") || publicRes.contains("attr/" + name.substring("android:".length()));
    }

    private static void fixValues(Document doc) {
        Element root = doc.getDocumentElement();
        // children returns a new list, so removing or replacing elements here does not disturb the
        // loop.
        for (Element e : children(root)) {
            String tag = e.getTagName();
            if (tag.equals("macro")) {
                root.removeChild(e);
            } else if (tag.equals("id")) {
                // <id name="x"/> becomes <item type="id" name="x"/>; any content of the id element
                // is dropped.
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
            } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "dimen");
                item.setAttribute("name", e.getAttribute("name"));
                item.setTextContent(e.getTextContent());
                root.replaceChild(item, e);
            } else if (tag.equals("declare-styleable")) {
                for (Element attr : children(e)) {
                    String name = attr.getAttribute("name");
                    // The library's own attributes keep their format and content.
                    if (!name.startsWith("android:")) continue;
                    if (!isPublicAttr(name)) {
                        // Recorded as "Styleable android:attr" so patch-r can restore the array
                        // entry and index in R.java.
                        removedStyleableAttrs.add(e.getAttribute("name") + " " + name);
                        e.removeChild(attr);
                        continue;
                    }
                    // A public framework attribute is left as a bare reference by name: its format
                    // and its enum or flag children are removed.
                    attr.removeAttribute("format");
                    while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
                }
            } else if (tag.equals("style")) {
                // Macros are expanded first, so an item whose macro resolves to a non-public
                // framework reference is caught too.
                fixTextRefs(e);
                for (Element item : children(e)) {
                    // An item goes when its name is a non-public android attribute or its value is
                    // a non-public framework reference, an untyped value being read as an attr.
                    if (!isPublicAttr(item.getAttribute("name")) || !isPublicRef(item.getTextContent(), "attr")) {
                        e.removeChild(item);
                    }
                }
                String parent = e.getAttribute("parent");
                // Only parents in @android: or ?android: form are checked;
                // "@android:style/Theme.Material" needs "style/Theme.Material" in the list.
                if (!parent.isEmpty() && !isPublicRef(parent, "style")) e.removeAttribute("parent");
            } else {
                fixTextRefs(e);
                // Any other entry is removed when its text is a non-public framework reference,
                // the tag being the default type: <color>@android:color/x</color> checks
                // "color/x".
                if (!isPublicRef(e.getTextContent(), tag)) root.removeChild(e);
            }
        }
    }

    /** Expands @macro/ references in the text of an element and its children. */
    private static void fixTextRefs(Element e) {
        for (Element c : children(e)) fixTextRefs(c);
        // Only leaf text is replaced, since setTextContent would wipe any child elements.
        if (children(e).isEmpty()) {
            String text = e.getTextContent();
            if (text.trim().startsWith("@macro/")) e.setTextContent(expandMacro(text.trim()));
        }
        // With false, attribute macros are expanded but no attribute is removed.
        fixAttributes(e, false);
    }

    private static void fixXml(Element e) {
        fixAttributes(e, true);
        for (Element c : children(e)) fixXml(c);
    }

    private static void fixAttributes(Element e, boolean layoutLike) {
        NamedNodeMap attrs = e.getAttributes();
        List<Attr> list = new ArrayList<>();
        // NamedNodeMap is live; copying first keeps removals from shifting the indexes being read.
        for (int i = 0; i < attrs.getLength(); i++) list.add((Attr) attrs.item(i));
        for (Attr a : list) {
            String value = expandMacro(a.getValue());
            if (!layoutLike) {
                if (!value.equals(a.getValue())) a.setValue(value);
                continue;
            }
            // References become declarations, "@id/title" to "@+id/title", so the id exists even
            // where no file declares it.
            if (value.startsWith("@id/")) value = "@+id/" + value.substring(4);
            if (!value.equals(a.getValue())) a.setValue(value);
            // An android: attribute goes when not public; any other goes when its value is a
            // non-public framework reference, read as an attr when untyped. xmlns declarations
            // hold plain URIs and pass.
            if (a.getName().startsWith("android:") && !isPublicAttr(a.getName())) {
                e.removeAttributeNode(a);
            } else if (!isPublicRef(value, "attr")) {
                e.removeAttributeNode(a);
            }
        }
    }

    /** Moves each inline aapt:attr element to a file of its own, as aapt2 does. */
    private static void extractInlineAttrs(Document doc, File source, String folder, File out) throws Exception {
        // The counter is shared through the recursion, so names are unique per source file:
        // "ic_x__0", "ic_x__1" and so on.
        int[] counter = {0};
        String base = source.getName().substring(0, source.getName().length() - 4);
        extractInlineAttrs(doc.getDocumentElement(), doc.getDocumentElement(), base, folder, out, counter);
    }

    private static void extractInlineAttrs(Element e, Element root, String base, String folder, File out, int[] counter)
            throws Exception {
        for (Element c : children(e)) {
            if (!c.getTagName().equals("aapt:attr")) {
                extractInlineAttrs(c, root, base, folder, out, counter);
                continue;
            }
            String attrName = c.getAttribute("name");
            List<Element> content = children(c);
            // The aapt:attr element is removed even when empty, in which case no file and no
            // attribute are made.
            e.removeChild(c);
            if (content.isEmpty()) continue;
            Element inner = content.get(0);
            // Nested aapt:attr inside the content are extracted first, so they take the lower
            // numbers and the copy already points at them.
            extractInlineAttrs(inner, root, base, folder, out, counter);
            // Folder type from the attribute name's ending: "android:drawable" gives drawable, a
            // name ending in "interpolator" gives interpolator.
            String type = attrName.endsWith("animation") ? "animator"
                    : attrName.endsWith("interpolator") ? "interpolator" : "drawable";
            int dash = folder.indexOf('-');
            // The source folder's qualifiers carry over: from "drawable-night-v24" the file lands
            // in "drawable-night-v24" or "animator-night-v24".
            String qualifiers = dash < 0 ? "" : folder.substring(dash);
            String name = base + "__" + counter[0]++;
            Document extracted = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element copy = (Element) extracted.importNode(inner, true);
            extracted.appendChild(copy);
            // The parser is not namespace aware, so the copy takes the root's xmlns: attributes to
            // keep its prefixes bound; ones already on the copy win.
            NamedNodeMap rootAttrs = root.getAttributes();
            for (int i = 0; i < rootAttrs.getLength(); i++) {
                Attr a = (Attr) rootAttrs.item(i);
                if (a.getName().startsWith("xmlns:") && !copy.hasAttribute(a.getName())) {
                    copy.setAttribute(a.getName(), a.getValue());
                }
            }
            File dir = new File(out, type + qualifiers);
            dir.mkdirs();
            write(extracted, new File(dir, name + ".xml"));
            // The parent gets a reference in place of the inline element, e.g.
            // android:drawable="@drawable/ic_x__0".
            e.setAttribute(attrName, "@" + type + "/" + name);
        }
    }

    // ---------------------------------------------------------------- patch-r

    private static void patchR(File rDir) throws Exception {
        // Two levels up from R_DIR in aar-res, which is where filter writes the list when OUT_RES
        // sits directly inside aar-res.
        Path removed = rDir.toPath().resolve("../../aar-res/" + REMOVED_LIST).normalize();
        // No list means nothing was removed, and the R files stay untouched.
        if (!Files.exists(removed)) return;
        List<String[]> entries = new ArrayList<>();
        for (String line : Files.readAllLines(removed)) {
            String[] parts = line.trim().split(" ");
            // Lines not made of exactly two space-separated parts are skipped.
            if (parts.length == 2) entries.add(parts);
        }
        Class<?> attrClass = Class.forName("android.R$attr");
        List<Path> rFiles = new ArrayList<>();
        try (var walk = Files.walk(rDir.toPath())) {
            walk.filter(p -> p.getFileName().toString().equals("R.java")).forEach(rFiles::add);
        }
        for (Path r : rFiles) {
            String src = Files.readString(r, StandardCharsets.UTF_8);
            for (String[] entry : entries) {
                String attr = entry[1].substring("android:".length());
                // The id is the framework's public constant; an attribute missing from
                // android.R$attr throws and stops the run.
                int id = attrClass.getField(attr).getInt(null);
                // Index fields are named Styleable_android_attr; this suffix drives the duplicate
                // check and the new constant.
                src = insertStyleableAttr(src, entry[0], "android_" + attr, id);
            }
            Files.writeString(r, src, StandardCharsets.UTF_8);
        }
    }

    private static String insertStyleableAttr(String src, String styleable, String fieldSuffix, int id) {
        // Captures the array body up to the first "}", so group 2 is the comma-separated id list.
        Pattern array = Pattern.compile("(public static final int\\[\\] " + Pattern.quote(styleable) + "\\s*=\\s*\\{)([^}]*)(\\};)");
        Matcher m = array.matcher(src);
        // A styleable this R.java does not declare leaves it unchanged.
        if (!m.find()) return src;
        // An existing index field means the attribute is already present, so repeated runs change
        // nothing.
        if (src.contains(" " + styleable + "_" + fieldSuffix + " ")) return src;
        List<Integer> ids = new ArrayList<>();
        for (String s : m.group(2).split(",")) {
            s = s.trim();
            // Entries are 0x hex literals parsed as long and narrowed, so values from 0x80000000
            // up keep their 32 bits.
            if (!s.isEmpty()) ids.add((int) Long.parseLong(s.substring(2), 16));
        }
        int pos = 0;
        while (pos < ids.size() && Integer.compareUnsigned(ids.get(pos), id) < 0) pos++;
        ids.add(pos, id);
        StringBuilder body = new StringBuilder("\n            ");
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) body.append(", ");
            body.append(String.format("0x%08x", ids.get(i)));
        }
        body.append("\n        ");
        String out = src.substring(0, m.start(2)) + body + src.substring(m.end(2));
        // Shift the indexes at or past the insertion point, then add the new one.
        Pattern index = Pattern.compile("(public static final int " + Pattern.quote(styleable) + "_[A-Za-z0-9_]+\\s*=\\s*)(\\d+)(;)");
        Matcher im = index.matcher(out);
        // Index constants are searched only after this array's "};" and before the next int[]
        // declaration.
        int from = out.indexOf("};", m.start()) + 2;
        int to = out.indexOf("int[] ", from);
        im.region(from, to < 0 ? out.length() : to);
        StringBuilder sb = new StringBuilder();
        while (im.find()) {
            int v = Integer.parseInt(im.group(2));
            // Indexes at or past pos move up one: with pos 1, Foo_a = 0 stays and Foo_b = 1
            // becomes 2.
            im.appendReplacement(sb, Matcher.quoteReplacement(im.group(1) + (v >= pos ? v + 1 : v) + im.group(3)));
        }
        im.appendTail(sb);
        out = sb.toString();
        // The new constant goes right after the array and carries index pos.
        int end = out.indexOf("};", out.indexOf("int[] " + styleable + " ")) + 2;
        return out.substring(0, end) + "\n        public static final int " + styleable + "_" + fieldSuffix + " = " + pos + ";"
                + out.substring(end);
    }

    // ---------------------------------------------------------------- xml helpers

    private static Document parse(File f) throws Exception {
        DocumentBuilderFactory f2 = DocumentBuilderFactory.newInstance();
        // Prefixed names such as "aapt:attr" and "android:text" stay literal strings for tag and
        // attribute matching.
        f2.setNamespaceAware(false);
        return f2.newDocumentBuilder().parse(f);
    }

    private static void write(Document doc, File f) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(f));
    }

    /**
     * Element children only, skipping text and comments, in a new list so callers can change the
     * tree while iterating.
     */
    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) list.add((Element) nodes.item(i));
        }
        return list;
    }
}
