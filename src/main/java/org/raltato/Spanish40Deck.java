/*
 * Deck of 40 cards, four suits numbered 1 to 10, rebuilt by each reset.
 */
package org.raltato;

public class Spanish40Deck extends CardList {

	public Spanish40Deck() {
		super(40);
		reset();
	}

	/**
	 * Clears the list first so repeated resets never duplicate cards.
	 */
	public void reset() {
		super.reset();
		for (int i=0;i<4;i++) {
			for (int j=1;j<=10;j++) {
				getCards().add(new Card(i, j));
			}
		}
	}
 
}
