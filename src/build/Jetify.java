// Usage: java -cp <jetifier-processor class path> Jetify.java <aar dir> <artifact name>...
// Rewrites the named AARs (support library -> androidx) in place, once: ARouter 1.5.2 and Album 2.1.3
// were built against com.android.support, which can't stand beside androidx.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        File[] aars = new File(args[0]).listFiles();
        for (int i = 1; i < args.length; i++) {
            for (File aar : aars) {
                File done = new File(aar.getPath() + ".jetified");
                if (!aar.getName().matches(args[i] + "-[0-9.]+\\.aar") || done.exists()) continue;
                File out = new File(aar.getPath() + ".tmp");
                processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
                Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.createFile(done.toPath());
                System.out.println("jetified " + aar.getName());
            }
        }
    }
}
