/*
 * Checks the page bridge's WeChat Pay path under Robolectric. isSupportWxPay reads
 * WXAPIFactory.installedSupportApi. pay and doPay build a PayReq that WXAPIFactory.sent()
 * captures. WxPayUtil signs orders and moves them as XML, and Util.httpPost talks to a loopback
 * HttpServer. unifiedorder is made to fail through an HTTPS proxy on a closed port. Each test logs
 * in through WebPage.login, which gives the StubServer that is stopped afterwards. WXAPIFactory
 * keeps static state that the tests assign or fill, so it is reset after every test.
 */
package com.galmetra.android.defaults.app.business.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.app.business.WebPage;
import com.galmetra.android.defaults.wxapi.util.Util;
import com.galmetra.android.defaults.wxapi.util.WxPayUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.stub.StubServer;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WeChat Pay from a page. The WeChat app is a stand-in that never pays; WeChat's
 * order server can't be had, so unifiedorder's parts (signing, XML, the POST) are run here against
 * a loopback server, and the call itself, which names WeChat's server, only through a proxy on a
 * closed loopback port: the pay server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class WxPayTest {

    private StubServer server;
    private WebPage page;

    @Before
    public void setUp() {
        server = WebPage.login("zhangsan", "Passw0rd1");
        page = WebPage.open("url", "/mall/pay.do");
    }

    @After
    public void tearDown() {
        WXAPIFactory.reset();
        server.stop();
    }

    @Test
    public void wxPayIsSupportedOnlyByAWeChatAppThatPays() {
        // Nothing is assigned yet, and the bridge reports no support. The next two assignments try
        // a value the bridge rejects and then one it accepts.
        assertFalse(page.bridge.isSupportWxPay());
        WXAPIFactory.installedSupportApi = 0x21000000;
        assertFalse(page.bridge.isSupportWxPay());
        WXAPIFactory.installedSupportApi = 570425345;
        assertTrue(page.bridge.isSupportWxPay());
    }

    @Test
    public void payBuildsTheSignedRequestAndSendsItAndNothingIsPaid() {
        // Taken in whole seconds, the unit of PayReq.timeStamp, before the call. The stamp must
        // fall between this reading and a second one taken after the call.
        long before = System.currentTimeMillis() / 1000;
        // installedSupportApi is left unassigned here, the state in which the first test sees
        // isSupportWxPay answer false, yet pay still sends a request.
        page.bridge.pay("{\"prepayid\":\"wx20261217prepay01\",\"outTradeNoStr\":\"order-1001\"}");

        List<?> sent = WXAPIFactory.sent();
        assertEquals(1, sent.size());
        PayReq req = (PayReq) sent.get(0);
        assertEquals("YOUR_WX_APP_ID", req.appId);
        assertEquals("YOUR_WX_MCH_ID", req.partnerId);
        assertEquals("wx20261217prepay01", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(32, req.nonceStr.length());
        long timeStamp = Long.parseLong(req.timeStamp);
        assertTrue(timeStamp >= before && timeStamp <= System.currentTimeMillis() / 1000);
        // The sign must equal WxPayUtil.getSign over exactly the six client fields, which signOf
        // rebuilds from the request itself.
        assertEquals(signOf(req), req.sign);
        // pay leaves its pay type and the JSON's outTradeNoStr in shared preferences; doPay stores
        // its own type and no order number.
        assertEquals("pay", TbcSharedpreferences.get("pay_type", ""));
        assertEquals("order-1001", TbcSharedpreferences.get("out_trade_no", ""));
    }

    @Test
    public void doPaySendsTheSameRequestForAPrepayId() {
        WXAPIFactory.installedSupportApi = 570425345;
        page.bridge.doPay("wx20261217prepay02");
        page.bridge.doPay("wx20261217prepay02");

        List<?> sent = WXAPIFactory.sent();
        assertEquals(2, sent.size());
        PayReq first = (PayReq) sent.get(0);
        PayReq second = (PayReq) sent.get(1);
        assertEquals("wx20261217prepay02", first.prepayId);
        assertEquals(signOf(first), first.sign);
        // The prepayId is the same both times, yet each call draws its own nonce, so the two
        // requests are not identical.
        assertFalse(first.nonceStr.equals(second.nonceStr));
        assertEquals("doPay", TbcSharedpreferences.get("pay_type", ""));
    }

    @Test
    public void theSignatureIsWeChatsMd5OverTheSortedParameters() {
        // WeChat Pay's documented example of its signing algorithm.
        Map<String, String> params = new HashMap<>();
        params.put("appid", "wxd930ea5d5a258f4f");
        params.put("mch_id", "10000100");
        params.put("device_info", "1000");
        params.put("body", "test");
        params.put("nonce_str", "ibuaiVcKdpRxkhJA");
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7", WxPayUtil.getSign(params, "192006250b4c09247ec02edce69f6a2d"));

        // Adding a sign entry and an empty value leaves the result unchanged, so getSign skips the
        // sign key and empty values when it builds the string it hashes.
        params.put("sign", "ignored");
        params.put("detail", "");
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7", WxPayUtil.getSign(params, "192006250b4c09247ec02edce69f6a2d"));
    }

    @Test
    public void theOrderTravelsAsXmlAndWeChatsAnswerReadsBack() throws Exception {
        Map<String, String> order = new HashMap<>();
        order.put("appid", "YOUR_WX_APP_ID");
        order.put("body", "云学堂-课程 <精品> & 直播");
        order.put("total_fee", "100");
        String xml = WxPayUtil.toXml(order);
        // Elements come out in the order asserted here. The characters <, > and & become entities,
        // while the Chinese text is written as is.
        assertEquals("<xml><appid>YOUR_WX_APP_ID</appid><body>云学堂-课程 &lt;精品&gt; &amp; 直播</body>"
                + "<total_fee>100</total_fee></xml>", xml);
        // decodeXml undoes the escaping and gives back a map equal to the one that was encoded.
        assertEquals(order, WxPayUtil.decodeXml(xml));

        Map<String, String> answer = WxPayUtil.decodeXml("<xml><return_code><![CDATA[SUCCESS]]></return_code>"
                + "<return_msg><![CDATA[OK]]></return_msg><prepay_id><![CDATA[wx2026prepay]]></prepay_id></xml>");
        assertEquals("SUCCESS", answer.get("return_code"));
        assertEquals("wx2026prepay", answer.get("prepay_id"));
        // Input that is not XML gives null rather than an exception.
        assertNull(WxPayUtil.decodeXml("not xml"));
    }

    @Test
    public void httpPostSendsTheEntitysBytesAndGivesTheAnswer() throws Exception {
        // A one-element array, so the handler lambda can hand the body it read back to the test.
        final String[] received = new String[1];
        HttpServer wechat = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wechat.createContext("/pay/unifiedorder", exchange -> {
            received[0] = read(exchange.getRequestBody());
            byte[] answer = "<xml><return_code>SUCCESS</return_code></xml>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        wechat.createContext("/down", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        wechat.start();
        try {
            String base = "http://127.0.0.1:" + wechat.getAddress().getPort();
            String xml = "<xml><body>课程</body></xml>";
            // As unifiedorder encodes it: the UTF-8 bytes as ISO-8859-1 chars.
            byte[] answer = Util.httpPost(base + "/pay/unifiedorder", latin1(xml));
            // The handler decodes the bytes it received as UTF-8 and gets the original text back,
            // so httpPost writes each char of the Latin-1 string as one byte.
            assertEquals(xml, received[0]);
            assertEquals("<xml><return_code>SUCCESS</return_code></xml>", new String(answer, StandardCharsets.UTF_8));
            // A non-200 answer comes back as an empty array, not as null or an exception.
            assertEquals(0, Util.httpPost(base + "/down", latin1(xml)).length);
        } finally {
            wechat.stop(0);
        }
    }

    @Test
    public void anOrderWhileThePayServerCantBeReachedAnswersEmptyAndNothingIsPaid() throws Exception {
        int closed;
        // Binding port 0 and then closing the socket leaves a loopback port with nothing
        // listening, so a connection to it fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // The order call goes to WeChat's server over HTTPS, so it is routed through this dead
        // proxy and cannot connect.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closed));
        try {
            // A failed order answers the page with an empty JSON object.
            assertEquals("{}", page.bridge.unifiedorder("{\"out_trade_no\":\"order-1002\",\"body\":\"课程\",\"total_fee\":100}"));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // With no prepay id, nothing reaches the WeChat API.
        assertTrue(WXAPIFactory.sent().isEmpty());
    }

    /**
     * Rebuilds the map from the request's own fields under the lowercase client names.
     * getSign(map), which takes no key, must match the bridge's sign, so both sides sign these
     * exact values with the same key.
     */
    private static String signOf(PayReq req) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", req.appId);
        map.put("noncestr", req.nonceStr);
        map.put("package", req.packageValue);
        map.put("partnerid", req.partnerId);
        map.put("prepayid", req.prepayId);
        map.put("timestamp", req.timeStamp);
        return WxPayUtil.getSign(map);
    }

    /**
     * Each UTF-8 byte becomes one ISO-8859-1 char, so a three-byte Chinese character turns into
     * three chars.
     */
    private static String latin1(String text) throws UnsupportedEncodingException {
        return new String(text.getBytes(StandardCharsets.UTF_8), "ISO8859-1");
    }

    /**
     * Reads until read gives no more bytes, then decodes everything as UTF-8 at once, so
     * multi-byte characters split across buffers stay whole.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
