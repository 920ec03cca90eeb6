package com.raltenia.yconeback;

import static com.raltenia.yconeback.TestSupport.*;
import static org.junit.Assert.*;

import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.Utils.BdUtils;
import com.raltenia.yconeback.Utils.FinalData;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import stubs.servers.LocalServer;

/**
 * Job 11: BdUtils' error handling, reached through Allin as PictureEnhance calls it. One local host answers
 * the chosen error_msg and serves appFlag/msg01.txt; the fixed token address is sent to a
 * local proxy that refuses every tunnel, so no request leaves 127.0.0.1 and getAuth cannot reach it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BdUtilsTest {
    static final String OVER = "请求总量超限额！！！", RETRY = "请稍后刷新重试";
    private final String host = ADSDK.HOST, url = FinalData.url, token = FinalData.Allimgadd_token;
    private final List<String> tunnels = Collections.synchronizedList(new ArrayList<>());
    private File dir;
    private LocalServer files;
    private ServerSocket proxy;

    @Before
    public void servers() throws Exception {
        dir = Files.createTempDirectory("host").toFile();
        new File(dir, ADSDK.appFlag).mkdirs();
        Files.writeString(new File(dir, ADSDK.appFlag + "/msg01.txt").toPath(),
                "{\"version\":3,\"pic_ident_ak\":\"ak3\",\"pic_ident_sk\":\"sk3\"}");
        files = LocalServer.files(dir);
        ADSDK.HOST = files.url();
        FinalData.url = files.url() + "/enhance?access_token="; // answered with the file dir/enhance
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            while (true) {
                try (Socket s = proxy.accept()) {
                    tunnels.add(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                    s.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + proxy.getLocalPort());
    }

    @After
    public void restore() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        proxy.close();
        files.close();
        ADSDK.HOST = host;
        FinalData.url = url;
        FinalData.Allimgadd_token = token;
    }

    /** Sends a picture while the service answers errorMsg; returns what the caller is told. */
    private List<String> enhance(String errorMsg, int expected) throws IOException {
        Files.writeString(new File(dir, "enhance").toPath(), "{\"error_code\":1,\"error_msg\":\"" + errorMsg + "\"}");
        List<String> told = new ArrayList<>();
        BdUtils.Allin(FinalData.url, "aGk=", (ok, msg) -> told.add(ok ? "ok" : String.valueOf(msg)));
        waitFor(() -> told.size() >= expected);
        settle(300);
        return told;
    }

    private static int pref(String key) {
        return OneBackApplication.getInstance().getIntegerData(key);
    }

    @Test
    public void mapsEachErrorAndRefreshesKeys() throws IOException {
        OneBackApplication app = OneBackApplication.getInstance();
        assertEquals(List.of("QPS超限额，免费额度并发限制为10QP"), enhance("Open api qps request limit reached", 1));

        app.setIntegerData("file", 5);
        assertEquals(List.of("TOKEN过期了，请稍后再试", OVER, OVER), enhance("Access token expired", 3));
        assertEquals(1, pref("file"));

        FinalData.Allimgadd_token = "stale";
        assertEquals(List.of(OVER, RETRY), enhance("Access token invalid or no longer valid", 2));
        assertEquals("ak3", app.getStringData("Allimgadd_ak"));
        assertEquals("sk3", app.getStringData("Allimgadd_sk"));
        assertEquals(3, pref("version"));
        waitFor(() -> FinalData.Allimgadd_token == null);
        assertEquals(List.of("CONNECT aip.baidubce.com:443 HTTP/1.1"), tunnels);

        for (String e : List.of("Open api total request limit reached", "Insufficient available quota",
                "auth open api usage limit reached")) {
            assertEquals(e, List.of(OVER, OVER), enhance(e, 2));
        }

        assertEquals(List.of("使用次数已告罄，等待程序员修复！"), enhance("Open api daily request limit reached", 1));
        assertEquals(2, pref("file"));

        FinalData.Allimgadd_token = "stale";
        assertEquals(List.of("有错误.请稍后重试"), enhance("image format error", 1));
        waitFor(() -> FinalData.Allimgadd_token == null);
        assertEquals(2, tunnels.size());
    }
}
