package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.fazecast.jSerialComm.SerialPort;

/**
 * Stands in for the fiscal cash register (ECR) that the nativeonline module programs over a serial line.
 * It makes a pseudo-terminal pair with socat (the program's end and its own), keeps the operator and the PLUs it is
 * sent (by barcode) and answers each line with {@code OK}. Its keyboard (a TCP port on 127.0.0.1) takes barcodes:
 * a barcode it does not hold is asked of the program ({@code LOOKUP barcode}, answered by a PLU or {@code NONE}).
 * Start: {@code FiscalRegister <program end> <register end> <keyboard port>}, e.g. from stubs/start.sh.
 */
public class FiscalRegister {

    private static final Charset CHARSET = Charset.forName("windows-1250");

    /** The PLUs held: barcode -> the fields sent (barcode, name, price, quantity, department, group, VAT, n). */
    public final Map<String, List<String>> plus = new ConcurrentHashMap<String, List<String>>();
    public volatile String operator;
    private final Set<String> unknown = ConcurrentHashMap.newKeySet();
    private final Process socat;
    private final SerialPort port;

    public FiscalRegister(String programEnd, String registerEnd) throws Exception {
        Files.deleteIfExists(Paths.get(programEnd));
        Files.deleteIfExists(Paths.get(registerEnd));
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + programEnd, "pty,raw,echo=0,link=" + registerEnd)
                .inheritIO().start();
        for (int i = 0; i < 100 && !(Files.exists(Paths.get(programEnd)) && Files.exists(Paths.get(registerEnd))); i++) {
            Thread.sleep(50);
        }
        port = SerialPort.getCommPort(registerEnd);
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 500, 0);
        if (!port.openPort()) {
            socat.destroy();
            throw new IllegalStateException("cannot open " + registerEnd);
        }
        Thread reader = new Thread(this::read, "register-line");
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        StringBuilder line = new StringBuilder();
        byte[] buffer = new byte[256];
        int n;
        while ((n = port.readBytes(buffer, buffer.length)) >= 0 && port.isOpen()) {
            for (char c : new String(buffer, 0, n, CHARSET).toCharArray()) {
                if (c == '\n') {
                    received(line.toString().trim());
                    line.setLength(0);
                } else {
                    line.append(c);
                }
            }
        }
    }

    private void received(String line) {
        String[] f = line.split("\t", -1);
        if (f[0].equals("PLU") && f.length == 9) {
            plus.put(f[1], Arrays.asList(f).subList(1, 9));
            System.out.println("PLU " + plus.get(f[1]) + ", " + plus.size() + " PLU in casa");
            send("OK\t" + f[1]);
        } else if (f[0].equals("OPERATOR") && f.length == 3) {
            operator = f[1] + " " + f[2];
            System.out.println("operator " + operator);
            send("OK\t" + f[1]);
        } else if (f[0].equals("NONE") && f.length == 2) {
            unknown.add(f[1]);
        } else {
            send("ERR\t" + line);
        }
    }

    private void send(String line) {
        byte[] bytes = (line + "\r\n").getBytes(CHARSET);
        synchronized (port) {
            port.writeBytes(bytes, bytes.length);
        }
    }

    /** The PLU of a scanned barcode: held, or asked of the program (null when it has none). */
    public List<String> lookup(String barcode) throws InterruptedException {
        if (!plus.containsKey(barcode)) {
            unknown.remove(barcode);
            send("LOOKUP\t" + barcode);
            for (int i = 0; i < 60 && !plus.containsKey(barcode) && !unknown.contains(barcode); i++) {
                Thread.sleep(50);
            }
        }
        return plus.get(barcode);
    }

    public void close() {
        port.closePort();
        socat.destroy();
    }

    public static void main(String[] args) throws Exception {
        FiscalRegister register = new FiscalRegister(args[0], args[1]);
        Runtime.getRuntime().addShutdownHook(new Thread(register::close));
        System.out.println("casa de marcat pe " + args[0] + ", tastatura pe 127.0.0.1:" + args[2]);
        try (ServerSocket keyboard = new ServerSocket(Integer.parseInt(args[2]), 50, InetAddress.getLoopbackAddress())) {
            while (true) {
                try (Socket s = keyboard.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), CHARSET));
                        PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                    for (String barcode; (barcode = in.readLine()) != null;) {
                        List<String> plu = register.lookup(barcode.trim());
                        out.println(plu == null ? "NEGASIT" : String.join("\t", plu));
                    }
                }
            }
        }
    }
}
