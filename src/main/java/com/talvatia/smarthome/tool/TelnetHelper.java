/*
 * Drives a telnet session with Apache Commons Net. connectAndLogin opens the socket, wraps its
 * streams and answers the login and password prompts; after that, sendAndRead writes commands and
 * reads output up to a marker. Each call blocks on socket reads and one-second pauses. Read
 * results and failures are posted to handler, which calls listener.onStatusChanged only for
 * CODE_LOGIN and CODE_ERROR.
 */
package com.talvatia.smarthome.tool;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetHelper {

	private static final String TAG = "i";

	private TelnetClient telnetClient;
	/**
	 * Set only by connectAndLogin, so that call must come before the other read and write methods.
	 */
	private BufferedInputStream input;
	private PrintStream output;

	private char promptChar = '#';

	public TelnetHelper() {
		telnetClient = new TelnetClient();
	}

	final int CODE_LOGIN=1;
	final int CODE_RESULT=2;
	final int CODE_ERROR=3;
	final int CODE_READ_ERROR=4;
   final  int CODE_WRITE_ERROR=5;
	/**
	 * Bound to the Looper of the thread that constructs the helper, so listener calls run on that
	 * thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			Object detail=msg.obj;
			int code=msg.what;
			switch (code){
				case CODE_LOGIN:
					if(listener!=null){
						listener.onStatusChanged();
					}
					break;
				case CODE_RESULT:
					// results are not forwarded to the listener
					break;
				case CODE_ERROR:
					if(listener!=null){
						listener.onStatusChanged();
					}
					break;
			}

		}
	};

	/**
	 * 连接并登陆
	 * @param remoteIP
	 * @param port
	 * @param username
	 * @param password
	 * @return
	 */
	public final String connectAndLogin(String remoteIP, int port,
			final String username, final String password) {

		// Stays empty if connecting or logging in throws; the exception message is then posted as
		// CODE_LOGIN instead.
		String r="";

		try {
			telnetClient.connect(remoteIP, port);

			input = new BufferedInputStream(telnetClient.getInputStream());
			output = new PrintStream(telnetClient.getOutputStream());
			promptChar = '#';

			 r=login(username, password);

		} catch (Exception e) {
			e.printStackTrace();
			Message message=new Message();
			message.what=CODE_LOGIN;
			String localizedMessage = e.getLocalizedMessage();
			message.obj=localizedMessage;
			handler.sendMessage(message);
		}
		return r;
	}

	/**
	 * 登录
	 * */
	private String login(String username, String password) {
		//等待
		StringBuffer sb=new StringBuffer();
		// Each wait returns the text read up to and including its prompt. A failed wait adds "",
		// or the text null through StringBuffer.
		sb.append(readUntilSmallLimit("CATV login:"));

		//写入
		writeLine(username);

		try {
			// Gives the device a second to answer before the next prompt is read. An interrupt is
			// logged and the login continues.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		String tips="Password:";
		sb.append(readUntilSmallLimit(tips));
		//写入
		writeLine(password);

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		String tips2="$ ";
		sb.append(readUntilSmallLimit(tips2));
		return sb.toString();
	}


	/**
	 * 读取数据
	 * @return
	 */
	private String readUntilLimit(String limitStr) {

		try {
			// An empty marker makes charAt throw, and the outer catch turns that into a null
			// return.
			char lastChar =limitStr.charAt(limitStr.length() - 1);
			StringBuffer sb = new StringBuffer();
			char ch = (char) 0;
			try {
				ch = (char) input.read();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int a=0;
			// Caps the loop at 2^30 characters; it also ends at the marker or at end of stream.
			while (true&&(a=a+1)<=1073741824) {
				sb.append(ch);

				// Checking the last character first avoids building a String on every read.
				if((ch == lastChar)&&sb.toString().endsWith(limitStr)){
					Message message=new Message();
					String trim = sb.toString();
					int returnCode=CODE_RESULT;
					message.what=returnCode;
					message.obj=trim;
					handler.sendMessage(message);
					Log.e("READ-RESULT",trim);
					return  trim;
				}

				int next = input.read();
				// End of stream posts CODE_ERROR and returns an empty string.
				if (next == -1) {
					break;
				}
				ch = (char) next;
			}
			Message message=new Message();
			message.what=CODE_ERROR;
			message.obj="数据读取失败";
			handler.sendMessage(message);
			Log.e("Telnet","读取数据失败");
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("READ -- ", e.getLocalizedMessage());
		}
		return null;
	}


	private String readUntilSmallLimit(String limitStr) {

		try {
			char lastChar =limitStr.charAt(limitStr.length() - 1);
			StringBuffer sb = new StringBuffer();
			char ch = (char) 0;
			try {
				ch = (char) input.read();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int a=0;
			// Gives up after 1000 characters. A -1 from read is not tested: it becomes char 0xFFFF
			// and is appended, so after the stream ends the loop runs on until the cap.
			while (true&&(a=a+1)<=1000) {
				sb.append(ch);

				if((ch == lastChar)&&sb.toString().endsWith(limitStr)){
					Message message=new Message();
					String trim = sb.toString();
					int returnCode=CODE_RESULT;
					message.what=returnCode;
					message.obj=trim;
					handler.sendMessage(message);
					Log.e("READ-RESULT",trim);
					return  trim;
				}

				ch = (char) input.read();
			}
			Message message=new Message();
			message.what=CODE_ERROR;
			message.obj="数据读取失败";
			handler.sendMessage(message);
			Log.e("Telnet","读取数据失败");
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("READ -- ", e.getLocalizedMessage());
		}
		return null;
	}




	/**
	 * 写数据
	 */
	private  void writeLine(String value) {
		try {
			// PrintStream does not throw I/O errors, so the catch only sees runtime exceptions
			// such as a null stream before connecting. It posts CODE_WRITE_ERROR, which the
			// handler ignores.
			output.println(value);
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			Message message=new Message();
			message.what=CODE_WRITE_ERROR;
			String localizedMessage = e.getLocalizedMessage();
			message.obj=localizedMessage;
			handler.sendMessage(message);
		}

	}

	/**
	 * 写数据并读取结果
	 * @return
	 */
	public final String sendAndRead(String command,String waitTips) {
		try {
			writeLine(command);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Returns the output including waitTips, "" at end of stream, or null if reading
			// throws.
			return readUntilLimit(waitTips);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 发送用户名和密码并读取提示符
	 * @param username
	 * @param pass
	 * @return
	 */
	public final String loginAndExecute(String username, String pass) {
		writeLine(username);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			// An interrupted pause returns the exception message instead of output.
			return e1.getLocalizedMessage();
		}
		// The password prompt text is read only to consume it, and the result is discarded.
		readUntilSmallLimit("Password:");
		writeLine(pass);
		String result = null;
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			return e1.getLocalizedMessage();
		}
		// With the default promptChar this waits for "# ".
		result = readUntilSmallLimit(promptChar + " ");
		return result;
	}

	/**
	 * 断开连接
	 */
	public final void disconnect() {
		try {
			telnetClient.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Listener listener;

	public  interface Listener{
		void onStatusChanged();
	}
}
