// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dsp.service.DSPConfigurationTransferService;
import dsp.service.OperationFailed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.thrift.TException;

/**
 * Encoding of the DSP_Core link, used by DSP_Core and by the FIR tool's side (connect). Each request
 * is one line {"method":name of an Iface method,"args":[...]} and gets one reply line:
 * {"result":...} (none for void), or {"error":message,"failed":true|false} when the call threw,
 * failed=true for an OperationFailed.
 */
public final class DSP_Link {

    private static final Gson GSON = new Gson();

    private DSP_Link() {
    }

    public static String toJson(Object value_) {
        return GSON.toJson(value_);
    }

    /**
     * Runs one request line on the handler and returns the reply line.
     */
    static String serve(DSPConfigurationTransferService.Iface handler_, String request_) {
        JsonObject reply = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(request_).getAsJsonObject();
            Method method = method(request.get("method").getAsString());
            JsonArray args = request.getAsJsonArray("args");
            Type[] types = method.getGenericParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = GSON.fromJson(args.get(i), types[i]);
            }
            reply.add("result", GSON.toJsonTree(method.invoke(handler_, values)));
        } catch (InvocationTargetException ex) {
            error(reply, ex.getCause());
        } catch (Exception ex) {
            error(reply, ex);
        }
        return GSON.toJson(reply);
    }

    private static Method method(String name_) throws NoSuchMethodException {
        for (Method m : DSPConfigurationTransferService.Iface.class.getMethods()) {
            if (m.getName().equals(name_)) {
                return m;
            }
        }
        throw new NoSuchMethodException(name_);
    }

    private static void error(JsonObject reply_, Throwable ex_) {
        reply_.addProperty("error", ex_.getMessage() == null ? ex_.getClass().getName() : ex_.getMessage());
        reply_.addProperty("failed", ex_ instanceof OperationFailed);
    }

    /**
     * The service at host_:port_, over one connection: each call sends its request line and waits
     * for the reply. An error reply throws OperationFailed or TException, a lost connection
     * TException.
     */
    public static DSPConfigurationTransferService.Iface connect(String host_, int port_) throws IOException {
        Socket socket = new Socket(host_, port_);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        return (DSPConfigurationTransferService.Iface) Proxy.newProxyInstance(
                DSPConfigurationTransferService.Iface.class.getClassLoader(),
                new Class<?>[]{DSPConfigurationTransferService.Iface.class},
                (proxy, method, args) -> {
                    String line;
                    synchronized (socket) {
                        try {
                            out.write(request(method, args) + "\n");
                            out.flush();
                            line = in.readLine();
                        } catch (IOException ex) {
                            throw new TException(ex);
                        }
                    }
                    if (line == null) {
                        throw new TException("connection closed");
                    }
                    return result(method, line);
                });
    }

    private static String request(Method method_, Object[] args_) {
        JsonObject request = new JsonObject();
        request.addProperty("method", method_.getName());
        JsonArray args = new JsonArray();
        if (args_ != null) {
            for (Object arg : args_) {
                args.add(GSON.toJsonTree(arg));
            }
        }
        request.add("args", args);
        return GSON.toJson(request);
    }

    private static Object result(Method method_, String reply_) throws TException {
        JsonObject reply = JsonParser.parseString(reply_).getAsJsonObject();
        if (reply.has("error")) {
            String message = reply.get("error").getAsString();
            throw reply.get("failed").getAsBoolean() ? new OperationFailed(message) : new TException(message);
        }
        return method_.getReturnType() == void.class ? null : GSON.fromJson(reply.get("result"), method_.getGenericReturnType());
    }
}
