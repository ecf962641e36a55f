/*
 * Wraps a Play as the ordered card collection behind the deck, the table, the hands and the taken
 * piles, with access by position and selection helpers. Selection lives on the Card objects
 * themselves, so selectedCards, selectedCount and the remove and unselect helpers read and clear
 * those flags rather than a separate set. maxSize is only reported to callers, which use it as the
 * number of cards to deal.
 */
package org.raltato;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CardList implements Iterable<Card> {
  private int maxSize;
  private Play cards;
  private Random random = new Random();
  
  public CardList(int maxSize) {
    this.maxSize = maxSize;
    this.cards = new Play();
  }
  
  protected Play getCards() {
    return cards;
  }
  
  /**
   * An out-of-range position returns null instead of throwing, which the position-based helpers
   * below rely on.
   */
  public Card getCard(int posicion) {
    if (posicion>=0 && posicion<getCards().size()) {
      return getCards().get(posicion);
    } else {
      return null;
    }
  }
  
  public void add(Card carta) {
    getCards().add(carta);
  }
  
  public void addAll(List<Card> cartas) {
    getCards().addAll(cartas);
  }
  
  public Card remove(int posicion) {
    return getCards().remove(posicion);
  }
  
  public void removeAllCards() {
    getCards().clear();
  }
  
  public void removeSelectedCards() {
    Iterator<Card> it = iterator();
    while (it.hasNext()) {
      Card carta = it.next();
      // Clears each flag before removal so the card arrives unselected in the list it moves to.
      if (carta.isSelected()) {
        carta.setSelected(false);
        it.remove();
      }
    }
  }
  
  /**
   * Random.nextInt throws on a bound of zero, so this must not be called on an empty list.
   */
  public Card randomRemove() {
    return remove(random.nextInt(size()));
  }
  
  public boolean isEmpty() {
    return getCards().isEmpty();
  }

  public int size() {
    return getCards().size();
  }
  
  public int maxSize() {
    return maxSize;
  }
  
  public Iterator<Card> iterator() {
    return getCards().iterator();
  }
  
  public void reset() {
    getCards().clear();
  }
  
  public Play selectedCards() {
    Play tomadas = new Play();
    for (Card carta : getCards()) {
      if (carta.isSelected()) {
        tomadas.add(carta);
      }
    }
    return tomadas;
  }
  
  public int selectedCount() {
    int count = 0;
    for (Card carta : getCards()) {
      if (carta.isSelected()) {
        count++; 
      }
    }
    return count;
  }

  /**
   * Selecting or unselecting a card also turns it face up.
   */
  public void setSelected(int posicion, boolean selected) {
    Card card = getCard(posicion);
    if (card!=null) {
      card.setSelected(selected);
      card.setReverse(false);
    }
  }
  
  public boolean isSelected(int posicion) {
    Card card = getCard(posicion);
    if (card!=null) {
      return card.isSelected();
    } else {
      return false;
    }
  }
  
  public boolean isReverse(int posicion) {
    Card card = getCard(posicion);
    if (card!=null) {
      return card.isReverse();
    } else {
      return false;
    }
  }
  
  public void unselectCards() {
    for (Card carta : getCards()) {
      if (carta.isSelected()) {
        carta.setSelected(false);
      }
    }
  }

  /**
   * Matches by identity rather than equals and stops at the first hit; a card that is not in the
   * list is ignored.
   */
  public void setSelected(Card carta, boolean selected) {
    for (int i=0;i<cards.size();i++) {
      if (cards.get(i)==carta) {
        setSelected(i,selected);
        break;
      }
    }
  }
}
