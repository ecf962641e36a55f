/*
 * An ArrayList of cards forming one take, with a raltato flag for clearing the table. sumCards
 * gives the total compared against 15. revalue gives the score the bot ranks plays by: the sum of
 * Card.getValue plus 10 for a raltato.
 */
package org.raltato;

import java.util.ArrayList;

public class Play extends ArrayList<Card>{
  private static final long serialVersionUID = 2978749395990256670L;
  private boolean raltato = false;
  
  public int revalue() {
    int value = 0;

    for (Card card:this) {
      value+=card.getValue();
    } 
    
    if (isRaltato()) {
      value+=10;
    }
    
    return value;
  }

  public void setRaltato(boolean raltato) {
    this.raltato = raltato;
  }
  
  
  public boolean isRaltato() {
    return raltato;
  }

  public String toString() {
    StringBuilder cadena = new StringBuilder();
    for (Card card:this) {
      cadena.append(card+" ");
    }
    cadena.append(isRaltato()?" Raltato!":"");
    return cadena.toString();
  }
  
  public int sumCards() {
    int total = 0;
    for (Card card:this) {
      total+=card.getNumber();
    }
    return total;
  }
  
}
