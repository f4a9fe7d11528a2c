package sendmail;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the salon portal's sendmail page, a server that cannot be had here. It takes the
 * form POST on /ipad/sendmail.aspx on this machine and keeps each "message" it receives as a file
 * of its own (1.txt, 2.txt, ...) in the given folder, instead of mailing it.
 * Run: java -cp target/classes sendmail.SendMailServer PORT FOLDER
 */
public class SendMailServer {

	public static HttpServer start(int port, final File folder) throws IOException {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ipad/sendmail.aspx", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String message = null;
			for (String pair : body.split("&")) {
				if (pair.startsWith("message=")) {
					message = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
				}
			}
			byte[] answer;
			if ("POST".equals(exchange.getRequestMethod()) && message != null) {
				synchronized (SendMailServer.class) {
					File file = new File(folder, (folder.list().length + 1) + ".txt");
					Files.write(file.toPath(), message.getBytes(StandardCharsets.UTF_8));
				}
				answer = "OK".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
			} else {
				answer = "No message".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(400, answer.length);
			}
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("sendmail stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
