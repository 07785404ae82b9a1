/*
 * Polls a fixed HTTP page through the inherited text fetcher, passing on the first-check and
 * between-check second counts, and pulls a dotted address out of the text just before the last
 * "</title>". onNewIP, which subclasses must supply, is called only when that address differs from
 * the one stored in _ip. Failures are reported through lib.unhandledException with the reason code
 * and the current time. getIP returns the last stored value.
 */
package x.etc.io.socket.tcp.util;

import java.util.Date;

import x.etc.io.socket.tcp.http.TXHTTPGetText;
import x.etc.lib;

public abstract class TXIPSeek extends TXHTTPGetText
{
    static { lib.classBeginInit(TXIPSeek.class); lib.classEndInit(TXIPSeek.class); }
    private String _ip = "";
    public TXIPSeek(int secondsToFirstCheck_, int secondsBetweenChecks_)
    {
        super("http://meuip.net.br", secondsToFirstCheck_, secondsBetweenChecks_);
    }

    @Override
    protected void onFailure(int reason_)
    {
        lib.unhandledException
        ("txipseek: falha na verificação do ip (" + reason_ + ") " + new Date());
    }
    @Override
    protected void onSuccess(String response_)
    {
        String ip = "";
        String r = response_;
        // A "</title>" at index 0 fails the p > 0 test, so that response is ignored like one with
        // no title at all.
        int p = r.lastIndexOf("</title>");
        if (p > 0)
        {
            r = r.substring(0, p);
            int points = 3;
            do
            {
                p = r.lastIndexOf(".");
                if (p > 0)
                {
                    ip = r.substring(p) + ip;
                    r = r.substring(0, p);
                }
            }
            while(p > 0 && --points > 0);
            for (p = r.length() - 1; p > -1 && p < r.length() && r.charAt(p) >= '0' && r.charAt(p) <= '9'; p--);
            ip = r.substring(p + 1) + ip;
            // _ip starts empty, so the first non-empty result always fires onNewIP, while a
            // response that yields no digits and no dots never does.
            if (!ip.equals(_ip))
            {
                _ip = ip;
                onNewIP(_ip);
            }
        }
    }
    protected abstract void onNewIP(String ip_);

    public synchronized String getIP()
    {
        return _ip;
    }
}
