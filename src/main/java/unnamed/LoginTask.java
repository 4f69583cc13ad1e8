/*
 * Runs the login sequence for a GameClient. When no auth token is stored, it fetches an
 * authorization reply over HTTP, decodes it and copies its fields into Config. It then decodes the
 * stored server list, opens a socket to the chosen slot, sends the handshake and issues the login
 * request. All connection state lives in the owning GameClient and is reached through its static
 * accessors. Failures set Malizn.status to -2 and show a message.
 */
package unnamed;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;
import cn.malizn.dst.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class LoginTask implements Runnable {
   private GameClient owner;

   LoginTask(GameClient client) {
      this.owner = client;
   }

   public final void run() {
      Config config = Config.getInstance();
      Vector replyParts = new Vector();
      // The account comes first, followed by the pwd, s and c parameters. The whole string is
      // appended directly after the URL path below.
      String query = new StringBuffer(String.valueOf(Config.getInstance().getAccount())).append("&pwd=")
            .append(Config.getInstance().getPassword()).append("&s=").append(Config.getInstance().getServer())
            .append("&c=").append(Config.getInstance().getLine()).toString();
      // The HTTP step runs only when the token is null or empty; otherwise control goes straight
      // to the socket connection.
      if(config.getAuthToken() == null || config.getAuthToken().equals("")) {
         HttpConnection connection = null;
         // The host depends on the backup flag, and it is used in the direct URL and in the proxy
         // header.
         if(!config.isBackupServer()) {
            GameClient.setHost(this.owner, "auth.example");
         } else {
            GameClient.setHost(this.owner, "backup.auth.example");
         }

         String authUrl;
         // Without direct verification, the URL is built from the proxy prefix, and the real host
         // is sent in the X-Online-Host header below.
         if(!config.isDirectVerify()) {
            authUrl = GameClient.getProxyPrefix(this.owner) + GameClient.getPath(this.owner);
         } else {
            authUrl = "http://" + GameClient.getHost(this.owner) + GameClient.getPath(this.owner);
         }

         try {
            // 最多尝试10次，直到返回 text/html
            for(int retryCount = 0; retryCount < 10; ++retryCount) {
               // Each retry closes the previous connection before opening the next one.
               if(connection != null) {
                  connection.close();
               }

               String requestUrl = authUrl + query;
               SmsConnection sms = new SmsConnection();
               Object opened;
               // URLs starting with "sms" use SmsConnection. All others go through Connector.open
               // with mode 3 (read-write) and timeouts enabled.
               if(requestUrl.startsWith("sms")) {
                  opened = sms;
               } else {
                  opened = Connector.open(requestUrl, 3, true);
               }
               connection = (HttpConnection)opened;
               if(!config.isDirectVerify()) {
                  connection.setRequestProperty("X-Online-Host", GameClient.getHost(this.owner));
                  connection.setRequestProperty("Accept", "*/*");
               }

               connection.setRequestMethod("GET");
               connection.setRequestProperty("Content-Language", "zh-CN");
               connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
               // Reading this header makes the request. A text/html type ends the loop early;
               // after ten misses, the last connection is read anyway.
               String type = connection.getHeaderField("Content-Type");
               if(type != null && type.indexOf("text/html") != -1) {
                  break;
               }
            }

            GameClient.setHttpInput(this.owner, ((InputConnection)connection).openInputStream());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int read;
            // Copies the body in 256-byte chunks until read returns -1.
            while((read = GameClient.getHttpInput(this.owner).read(buffer)) != -1) {
               stream.write(buffer, 0, read);
            }

            stream.close();
            // Converted with the platform default encoding.
            GameClient.setResponse(this.owner, new String(stream.toByteArray()));
            // 没有 "<@@-" 标记、或标记后不足末尾4个字符的页面不是验证回复
            if(GameClient.getResponse(this.owner) == null || GameClient.getResponse(this.owner).equals("")
                  || GameClient.getResponse(this.owner).indexOf("<@@-") == -1
                  || GameClient.getResponse(this.owner).indexOf("<@@-") + 8 > GameClient.getResponse(this.owner).length()) {
               // Example: a 20-character reply with the marker at index 12 passes, because 12 + 8
               // = 20; with the marker at index 13 it fails.
               Malizn.status = -2;
               Malizn.getInstance().showMessage("连接失败{:-(}", 15990100);
               return;
            }
         } catch (IOException e) {
            e.printStackTrace();
            Malizn.status = -2;
            Malizn.getInstance().showMessage("访问验证服务器失败{:-(}", 15990100);
            return;
         } finally {
            // Each close has its own try, so a failure closing the input still lets the connection
            // close. The block also runs on the early returns above.
            try {
               if(GameClient.getHttpInput(this.owner) != null) {
                  GameClient.getHttpInput(this.owner).close();
               }
            } catch (Exception e) {
               ;
            }

            try {
               if(connection != null) {
                  connection.close();
               }
            } catch (Exception e) {
               ;
            }

         }

         // 回复内容在 "<@@-" 之后，去掉末尾4个字符
         String[] parts = TextUtil.split(Codec.toText(Codec.decrypt(new String(Codec.decode(new String(GameClient.getResponse(this.owner)
               .substring(GameClient.getResponse(this.owner).indexOf("<@@-") + 4, GameClient.getResponse(this.owner).length() - 4)))), Malizn.authKey)), "|");

         // The text between marker + 4 and length - 4 was decoded, decrypted with Malizn.authKey
         // and split on "|". Every part is kept in order.
         for(int index = 0; index < parts.length; ++index) {
            replyParts.addElement(parts[index]);
         }

         // A reply with a single part is shown as a message, and the client is disconnected
         // instead of logging in.
         if(replyParts.size() == 1) {
            Malizn.getInstance().showMessage(replyParts.elementAt(0).toString(), 15990100);
            Malizn.status = -2;
            Malizn.getInstance().getClient().disconnect();
            return;
         }

         // Otherwise, parts 0 through 10 are copied in order into Config's eleven reply fields.
         config.setFirstReplyField(replyParts.elementAt(0).toString());
         config.setSecondReplyField(replyParts.elementAt(1).toString());
         config.setThirdReplyField(replyParts.elementAt(2).toString());
         config.setFourthReplyField(replyParts.elementAt(3).toString());
         config.setFifthReplyField(replyParts.elementAt(4).toString());
         config.setSixthReplyField(replyParts.elementAt(5).toString());
         config.setSeventhReplyField(replyParts.elementAt(6).toString());
         config.setEighthReplyField(replyParts.elementAt(7).toString());
         config.setNinthReplyField(replyParts.elementAt(8).toString());
         config.setTenthReplyField(replyParts.elementAt(9).toString());
         config.setEleventhReplyField(replyParts.elementAt(10).toString());
      }

      try {
         // The stored server list is decoded, decrypted with Malizn.serverKey and split on ";"
         // before a connection to the slot from GameClient.getServerSlot() is opened.
         ServerList.setServers(TextUtil.split(Codec.toText(Codec.decrypt(new String(Codec.decode(config.getServerList())), Malizn.serverKey)), ";"));
         GameClient.setSocket(this.owner, (SocketConnection)ServerList.connect(GameClient.getServerSlot()));
         // A null socket ends the task without changing status or showing a message.
         if(GameClient.getSocket(this.owner) == null) {
            return;
         }

         GameClient.setSocketInput(this.owner, ((InputConnection)GameClient.getSocket(this.owner)).openInputStream());
         GameClient.setSocketOutput(this.owner, ((OutputConnection)GameClient.getSocket(this.owner)).openOutputStream());
         // Called after both streams are open and before the handshake is written.
         GameClient.onConnected(this.owner);
         GameClient.getSocketOutput(this.owner).write(config.getHandshake());
         GameClient.getSocketOutput(this.owner).flush();
         // Resets the read state to offset 0 and queues a fresh 4-byte buffer.
         GameClient.setReadOffset(this.owner, 0);
         GameClient.getReadBuffers(this.owner).addElement(new byte[4]);
         // The return on success skips the failure handling below.
         this.owner.login(config.getLoginRequest());
         return;
      } catch (IOException e) {
         e.printStackTrace();
         Malizn.getInstance().showError(new StringBuffer("联网失败[").append(e.getMessage()).append("]").toString());
         Malizn.status = -2;
      }
   }
}
