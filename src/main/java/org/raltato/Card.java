/*
 * Holds one Spanish card as a suit index 0–3 and a number 1–10, plus selection and face-down flags
 * used by the card lists and the UI. Cards are ordered by number and then suit, which the bot's
 * sorted search relies on. Two cards are equal when suit and number match, and getValue gives the
 * weight the bot ranks plays by.
 */
package org.raltato;

import java.text.MessageFormat;

public class Card implements Comparable<Card> {
	private int palo;
	private int number;
	private boolean selected;
	private boolean reverse;

	public static final int PALO_BASTO = 0;
	public static final int PALO_COPA = 1;
	public static final int PALO_ESPADA = 2;
	public static final int PALO_ORO = 3;
	public static final String PALOS[] = { "Basto" , "Copa" , "Espada" , "Oro" }; 
	public static final int VALUES[] = { 1,2,3,4,5,6,7,10,11,12 };
	
	public Card(int palo, int number) {
		this.palo = palo;
		this.number = number;
		this.selected=false;
		this.reverse=false;
	}

	public int getPalo() {
		return palo;
	}

	public void setPalo(int palo) {
		this.palo = palo;
	}
	

	public int getNumber() {
		return number;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setReverse(boolean reverse) {
		this.reverse=reverse;
	}
	
	public boolean isReverse() {
		return this.reverse;
	}
	
	public boolean isGold() {
		return getPalo()==Card.PALO_ORO;
	}
	
	public String toString() {
		// The number indexes VALUES, so numbers 8, 9 and 10 print as 10, 11 and 12; for example,
		// suit 3 with number 8 gives "10-Oro". A number outside 1–10 throws.
		return MessageFormat.format("{1}-{0}",Card.PALOS[palo],Card.VALUES[number-1]);
	}

	public int compareTo(Card carta) {
		if (getNumber()<carta.getNumber()) {
			return -1;
		} 
		if (getNumber()>carta.getNumber()) {
			return 1;
		}
		if (getPalo()<carta.getPalo()) {
			return -1;
		}
		if (getPalo()>carta.getPalo()) {
			return 1;
		}
		return 0;
	}

	/**
	 * Starts at 1 and adds bonuses: the seven of gold collects 1+7+5+30 = 43, and a six of a
	 * non-gold suit gets 1+3 = 4.
	 */
	public int getValue() {
		int value = 1;
		if (isSeven()) { // 7
			value+=7;
		}
		
		if (isGold()) { // Oros
			value+=5;
		}
		
		if (getNumber()==6) { // 6
			value+=3;
		}
		
		if (getNumber()==1) { // As
			value+=2;
		}
		
		if (isSeven() && isGold()) { // 7 de oros
			value+=30;
		}
		
		return value;
	}
	
	public boolean isSeven() {
		return getNumber()==7;
	}
	
	public boolean equals(Object obj) {
		if (obj!=null && obj instanceof Card) {
			return getPalo()==((Card)obj).getPalo() && getNumber()==((Card)obj).getNumber();
		}
		return false;
	}
}
