/*
 * Runs a blocking accept loop that gives each connection its own worker thread while a
 * thread-group limit holds, and refuses connections beyond that limit. Each worker reads request
 * lines from the socket and maps the leading method word to a byte code through a shared Index
 * over METHOD_NAMES. It then reads the header block that follows into a map. Only a CONNECT
 * request goes on to handleRequest, and the running flag is shared by the accept loop and every
 * worker loop.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class ProxyServer
{
  /* Skeleton HTTP proxy service: accepts connections and parses
   *   request lines and headers.
   */

  //
  // private members
  //

  private boolean running     = true;
  /**
   * Size in bytes of both the input and the output buffer wrapped around each socket.
   */
  private int     bufferSize  = 1024;


  //
  // public constants
  //

  public static final byte CHECKOUT   = 0;
  /**
   * Each code equals the position of its name in METHOD_NAMES, because parseMethod casts the Index
   * position straight to these values.
   */
  public static final byte CONNECT    = 1;
  public static final byte COPY       = 2;
  public static final byte DELETE     = 3;
  public static final byte GET        = 4;
  public static final byte HEAD       = 5;
  public static final byte MERGE      = 6;
  public static final byte MKACTIVITY = 7;
  public static final byte MKCOL      = 8;
  public static final byte MOVE       = 9;
  public static final byte OPTIONS    = 10;
  public static final byte POST       = 11;
  public static final byte PROPPATCH  = 12;
  public static final byte PROPFIND   = 13;
  public static final byte PUT        = 14;
  public static final byte REPORT     = 15;
  public static final byte TRACE      = 16;


  /**
   * The order must stay aligned with the byte constants above, since inserting a name shifts every
   * later code.
   */
  private static final String[] METHOD_NAMES = {
    "CHECKOUT",
    "CONNECT",
    "COPY",
    "DELETE",
    "GET",
    "HEAD",
    "MERGE",
    "MKACTIVITY",
    "MKCOL",
    "MOVE",
    "OPTIONS",
    "POST",
    "PROPPATCH",
    "PROPFIND",
    "PUT",
    "REPORT",
    "TRACE",
  };

  private static Index methodIndex = new Index(METHOD_NAMES);

  public static Index getMethodIndex() {
    return(methodIndex);
  }


  //
  // static test functions
  //
  public static final void main(String[] args) throws Throwable {
    InetAddress        ia = InetAddress.getByName(args[0]);
    int                port = Integer.parseInt(args[1]);
    ProxyServer server = new ProxyServer();

    server.serve(
      ia,
      port,
      1,      //Backlog
      10,     //MaxThreads
      10000   //Timeout
    );
  }


  //
  // helper functions
  //

  private void log(String s) {
    System.err.println(s);
  }


  //
  // service functions
  //

  public void serve(
    InetAddress        iaAddr,
    int                iPort,
    int                iBacklog,
    int                iMaxThreads,
    int                iTimeoutMSec
  ) throws IOException {
    ServerSocket       ss = new ServerSocket(iPort,iBacklog,iaAddr);
    ThreadGroup        tgWorkers = new ThreadGroup("HTTPProxy workers");

    while (running) {
      final Socket     sock = ss.accept();

      // activeCount is an estimate of the live workers in the group. Once it reaches iMaxThreads,
      // the new socket is dropped in the else branch.
      if (tgWorkers.activeCount() < iMaxThreads) {
        sock.setTcpNoDelay(true);
        // A read that waits longer than the timeout fails, which ends the worker through its catch
        // block and closes the socket.
        sock.setSoTimeout(iTimeoutMSec);

        (new Thread(tgWorkers,
          new Runnable() {
            public Socket  socket = sock;

            private Map readHeaders(DataInputStream dis) throws IOException {
              Map    map = new HashMap();

              String s = dis.readLine();

              // Stops at a blank line or at end of stream. A repeated header name keeps only the
              // last value, and each value keeps any space after the colon.
              while (s != null && s.length() > 0) {
                // A line without a colon gives -1 here, and substring then throws, which ends the
                // connection through run's catch.
                int k = s.indexOf(':');
                map.put(s.substring(0,k),s.substring(k+1));
                s = dis.readLine();
              }

              return(map);
            }

            private byte parseMethod(String s) throws IOException {
              String methodName;
              byte   method;
              // For "GET /a HTTP/1.1" the word before the first space is GET, whose position 4
              // matches the GET constant.
              int    k = s.indexOf(' ');

              if (k < 0) {
                throw(new IOException("Malformed request:"+s));
              }

              methodName = s.substring(0,k);

              try {
                method = (byte)methodIndex.index(methodName);
                return(method);
              } catch (NotFoundException nfe) {
                throw(new IOException("Unknown request type:"+methodName));
              }
            }

            private void handleRequest(Map headers) {
            }

            public void run() {
              try {
                BufferedInputStream  bis = new BufferedInputStream(
                  socket.getInputStream(),
                  bufferSize
                );
                BufferedOutputStream bos = new BufferedOutputStream(
                  socket.getOutputStream(),
                  bufferSize
                );
                DataInputStream      dis = new DataInputStream(bis);
                DataOutputStream     dos = new DataOutputStream(bos);

                // Serves successive requests on one connection, skipping empty lines between
                // requests.
                while (running) {
                  String s = dis.readLine();

                  // A null line means the peer closed its side.
                  if (s == null) {
                    socket.close();
                    throw(new IOException("Null request"));
                  }

                  if (s.length() > 0) {
                    byte method = parseMethod(s);
                    Map  headers = readHeaders(dis);

                    switch (method) {
                      case CONNECT:
                        handleRequest(headers);
                        break;
                    }
                  }
                }
              } catch (Throwable t) {
                log(Strings.toString(t));
              } finally {
                try {
                  socket.close();
                } catch (IOException ioe) {
                  log(Strings.toString(ioe));
                }
              }
            }
          }
        )).start();
      } else {
        //Too busy, refuse the connection
        sock.setSoLinger(true,0);
        sock.close();
      }
    }
  }
}
