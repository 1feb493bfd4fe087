import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin) in generate-sources: Maven puts no AAR on a class
 * path, so this unpacks each AAR listed by dependency:build-classpath, puts its classes.jar and
 * libs/*.jar into target/classes (test-only AARs into target/test-classes), and links the app's
 * res/ with each AAR's res/ through Debian's aapt, writing R.java for the app and each library
 * package into target/generated-sources/r and the binary resources into target/resources.ap_.
 */
public class Aars {

    static final Path TARGET = Paths.get("target");
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Set<String> main = list(TARGET.resolve("aar/main.txt"));
        Set<String> test = list(TARGET.resolve("aar/test.txt"));
        test.removeAll(main);

        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        for (String aar : main) {
            Path dir = unpack(aar, TARGET.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                aapt.add("-S");
                aapt.add(res.toString());
                packages.add(packageOf(dir.resolve("AndroidManifest.xml")));
            }
        }
        for (String aar : test) {
            unpack(aar, TARGET.resolve("test-classes"));
        }

        // aapt also writes Manifest.java when the manifest declares a permission; only R.java is
        // kept, so the app's own Manifest class stays the one code sees.
        Path scratch = TARGET.resolve("aar/gen");
        Path gen = TARGET.resolve("generated-sources/r");
        Files.createDirectories(scratch);
        aapt.addAll(List.of("-J", scratch.toString(), "-F", TARGET.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        try (Stream<Path> files = Files.walk(scratch)) {
            for (Path r : (Iterable<Path>) files.filter(f -> f.getFileName().toString().equals("R.java"))::iterator) {
                Path to = gen.resolve(scratch.relativize(r));
                Files.createDirectories(to.getParent());
                Files.copy(r, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static Set<String> list(Path file) throws IOException {
        Set<String> aars = new LinkedHashSet<>();
        for (String aar : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!aar.isEmpty()) {
                aars.add(aar);
            }
        }
        return aars;
    }

    /** Unzips the AAR under target/aar/ once, and its jars' classes into classes. */
    static Path unpack(String aar, Path classes) throws IOException {
        // Named with the group's last part too: android.arch.core and .lifecycle both have runtime-1.1.1.
        Path file = Paths.get(aar);
        String name = file.getParent().getParent().getParent().getFileName() + "-" + file.getFileName();
        Path dir = TARGET.resolve("aar").resolve(name.replaceAll("\\.aar$", ""));
        if (!Files.isDirectory(dir)) {
            unzip(Files.newInputStream(file), dir);
        }
        try (Stream<Path> jars = Files.walk(dir)) {
            for (Path jar : (Iterable<Path>) jars.filter(f -> f.toString().endsWith(".jar"))::iterator) {
                unzip(Files.newInputStream(jar), classes);
            }
        }
        return dir;
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
