// Replacement server (stubs/server): plain stand-in for the depository bank's pages (a payment service,
// not rebuilt). A jinshang/*.do path answers with page(...): HTML that posts to this server's "bank"
// path, which answers "not done" and sends the browser to the app's callback address; only when test
// code sets approve does it carry out the operation first.
package stubserver;

import java.util.HashMap;
import java.util.Map;

public class BankPages {

    /** Set only by test code: the bank carries the operations out. */
    public static boolean approve;

    private static final Map<String, Runnable> pending = new HashMap<>();

    static void register(StubServer s) {
        s.route("bank", req -> {
            Runnable operation = pending.remove(req.param("ticket"));
            if (operation == null) {
                throw new StubServer.Fail("BANK_TICKET", "无效的请求");
            }
            boolean done = approve;
            if (done) {
                operation.run();
            }
            String callback = s.url(req.param("callback")) + "?result=" + (done ? "success" : "fail");
            return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + callback + "\"></head><body>"
                    + (done ? "办理成功" : "未完成") + "</body></html>";
        });
    }

    /** The page the app shows in CommonIntentHtmlActivity; callback is e.g. "bankend/openaccount". */
    public static String page(StubServer s, String callback, Runnable operation) {
        String ticket = s.state.newId();
        pending.put(ticket, operation);
        return "<html><body><form id=\"bank\" method=\"post\" action=\"" + s.url("bank") + "\">"
                + "<input type=\"hidden\" name=\"ticket\" value=\"" + ticket + "\">"
                + "<input type=\"hidden\" name=\"callback\" value=\"" + callback + "\">"
                + "</form><script>document.getElementById('bank').submit();</script></body></html>";
    }
}
