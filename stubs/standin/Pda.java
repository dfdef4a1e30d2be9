package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for a waiter's PDA terminal (a device) talking to the program's Pda4Server: sends each request given
 * on the command line as one line and prints the answer ({@code OK n} and n lines, or an {@code ERR} line).
 * Usage: {@code java -cp target/classes standin.Pda 127.0.0.1 8091 PRODUCTS "TABLES Salon" "ORDER 1 5:2 6:1"}
 */
public class Pda {

    public static void main(String[] args) throws Exception {
        try (Socket socket = new Socket(args[0], Integer.parseInt(args[1]));
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8))) {
            for (int i = 2; i < args.length; i++) {
                System.out.println("> " + args[i]);
                out.print(args[i] + "\n");
                out.flush();
                String status = in.readLine();
                System.out.println(status);
                int lines = status.startsWith("OK ") ? Integer.parseInt(status.substring(3)) : 0;
                for (int j = 0; j < lines; j++) {
                    System.out.println(in.readLine());
                }
            }
        }
    }
}
