/*
 * Limits a card list to one selected card. Selecting a position first unselects the previous card
 * and then remembers the new one, which Game reads as the card being played.
 */
package org.raltato;

public class Hand extends CardList {
  private Card selectedCard = null;
  
  public Hand(int maxSize) {
    super(maxSize);
  }
  
  public Card getSelectedCard() {
    return selectedCard;
  }
  
  public boolean hasSelectedCard() {
    return selectedCard!=null;
  }
  
  public void setSelected(int posicion, boolean selected) {
    if (selectedCard!=null) {
      selectedCard.setSelected(false);
    }
   
    super.setSelected(posicion, selected);

    // An out-of-range position leaves no selected card.
    selectedCard = selected?getCard(posicion):null;
    assert selectedCount()<2; 
  }
  
  public void removeSelectedCards() {
    super.removeSelectedCards();
    selectedCard = null;
  }
}
