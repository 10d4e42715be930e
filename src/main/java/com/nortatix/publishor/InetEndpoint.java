/*
 * Identifies a network peer by address and port, taken from a connected socket, a received
 * datagram, or given directly; equals and hashCode let it serve as a map key.
 */
package com.nortatix.publishor;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.Socket;

public class InetEndpoint {
	public InetEndpoint(Socket socket){
		address = socket.getInetAddress();
		port = socket.getPort(); 
	}
	public InetEndpoint(DatagramPacket datagram){
		address = datagram.getAddress();
		port = datagram.getPort(); 
	}
	public InetEndpoint(InetAddress address, int port){
		this.address = address;
		this.port = port; 
	}
	/**
	 * Any non-InetEndpoint argument, null included, lands in a catch and yields false.
	 */
	public boolean equals(Object o){
		try{
			InetEndpoint iep = (InetEndpoint)o;
			return port == iep.port && address.equals(iep.address);
		}catch(ClassCastException e){
			return false;
		}catch(NullPointerException e){
			return false;
		}
	}
	/**
	 * Built from the same two fields equals compares, so equal endpoints hash alike.
	 */
	public int hashCode(){
		return address.hashCode() + port;
	}
	public String toString(){
		return new StringBuffer(address.toString()).append(":").append(port).toString();
	}
	public InetAddress getAddress(){
		return address;
	}
	public int getPort(){
		return port;
	}
	public void setAddress(InetAddress address){
		this.address = address;
	}
	public void setPort(int port){
		this.port = port;
	}
	private InetAddress address;
	private int port;
}
