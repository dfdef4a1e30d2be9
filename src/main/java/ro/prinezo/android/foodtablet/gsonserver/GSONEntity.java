package ro.prinezo.android.foodtablet.gsonserver;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import ro.prinezo.utils.noarch.Logger;

/**
 * An entity named {@code senderUri} that calls the {@code @RMI} methods of the peer named {@code serverUri} at
 * {@code clientUri} ({@code tcp://host:port}) and, when {@code port} is not null, answers on 127.0.0.1:port the
 * calls of its own {@code @RMI} methods addressed to its name. One JSON line (written by {@link #buildGson()}) a
 * call, one a reply.
 */
public abstract class GSONEntity {

    private static class Call {
        String to, from, method;
        Parameter[] params;
    }

    private static class Reply {
        Parameter result, error;
    }

    private final URI clientUri;
    private final String serverUri;
    private final String senderUri;
    private Gson gson;

    public abstract Gson buildGson();

    public GSONEntity(String clientUri, String serverUri, String senderUri, Integer port)
            throws InvocationTargetException, URISyntaxException {
        this.clientUri = new URI(clientUri);
        this.serverUri = serverUri;
        this.senderUri = senderUri;
        if (port != null) {
            try {
                ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
                Thread t = new Thread(() -> accept(server), "GSONEntity " + senderUri);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                throw new InvocationTargetException(e, "cannot listen on port " + port);
            }
        }
    }

    private synchronized Gson gson() {
        if (gson == null) {
            gson = buildGson();
        }
        return gson;
    }

    /** Calls {@code method} of the peer; its result is read as {@code resultType}, its exception is thrown here. */
    protected Object invoke(String method, Type resultType, Object... args) throws Exception {
        Call call = new Call();
        call.to = serverUri;
        call.from = senderUri;
        call.method = method;
        call.params = new Parameter[args.length];
        for (int i = 0; i < args.length; i++) {
            call.params[i] = new Parameter(gson().toJsonTree(args[i]));
        }
        try (Socket socket = new Socket(clientUri.getHost(), clientUri.getPort())) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write(gson().toJson(call) + "\n");
            out.flush();
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))
                    .readLine();
            if (line == null) {
                throw new IOException("no reply from " + clientUri);
            }
            Reply reply = gson().fromJson(line, Reply.class);
            if (reply.error != null) {
                throw (Exception) reply.error.getValue(Exception.class, gson());
            }
            return reply.result == null ? null : reply.result.getValue(resultType, gson());
        }
    }

    private void accept(ServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                new Thread(() -> answer(socket), "GSONEntity " + senderUri + " call").start();
            } catch (IOException e) {
                Logger.logException(this, e);
            }
        }
    }

    private void answer(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            String line;
            while ((line = in.readLine()) != null) {
                out.write(gson().toJson(reply(gson().fromJson(line, Call.class))) + "\n");
                out.flush();
            }
        } catch (Exception e) {
            Logger.logException(this, e);
        }
    }

    private Reply reply(Call call) {
        Reply reply = new Reply();
        Exception error;
        try {
            if (!senderUri.equals(call.to)) {
                throw new IllegalArgumentException("no entity named " + call.to + " here (this is " + senderUri + ")");
            }
            int count = call.params == null ? 0 : call.params.length;
            for (Method m : getClass().getMethods()) {
                if (m.isAnnotationPresent(RMI.class) && m.getName().equals(call.method)
                        && m.getParameterCount() == count) {
                    Object[] args = new Object[count];
                    for (int i = 0; i < count; i++) {
                        args[i] = call.params[i].getValue(m.getGenericParameterTypes()[i], gson());
                    }
                    Object result = m.invoke(this, args);
                    reply.result = new Parameter(gson().toJsonTree(result, m.getGenericReturnType()));
                    return reply;
                }
            }
            throw new NoSuchMethodException(call.method + " with " + count + " arguments in " + senderUri);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            error = cause instanceof Exception ? (Exception) cause : new Exception(String.valueOf(cause));
        } catch (Exception e) {
            error = e;
        }
        Logger.logException(this, error);
        reply.error = new Parameter(gson().toJsonTree(error, Exception.class));
        return reply;
    }
}
