/*
 * Checks scoring rules on single objects, with no game running: card values, Play sums, setentas,
 * and the rule that a Hand keeps only one card selected.
 */
package org.raltato;

import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {

  @Test
  public void cardValueWeighsSevensGoldsSixesAndAces() {
    // The six cases cover a 7 of golds, a plain 7, a 6, an ace, another golds card and a low card.
    assertEquals(43, new Card(Card.PALO_ORO, 7).getValue());
    assertEquals(8, new Card(Card.PALO_BASTO, 7).getValue());
    assertEquals(4, new Card(Card.PALO_COPA, 6).getValue());
    assertEquals(3, new Card(Card.PALO_ESPADA, 1).getValue());
    assertEquals(6, new Card(Card.PALO_ORO, 8).getValue());
    assertEquals(1, new Card(Card.PALO_BASTO, 10).getValue());
  }

  @Test
  public void playAddsNumbersAndValuesWithTenMoreForARaltato() {
    Play jugada = new Play();
    jugada.add(new Card(Card.PALO_ORO, 7));
    jugada.add(new Card(Card.PALO_BASTO, 8));
    assertEquals(15, jugada.sumCards());
    // 43 for the 7 of golds plus 1 for the 8 of basto gives 44. Setting raltato adds 10, giving
    // 54.
    assertEquals(44, jugada.revalue());
    jugada.setRaltato(true);
    assertEquals(54, jugada.revalue());
  }

  @Test
  public void setentasTakeTheBestCardOfEachSuitOrNoneIfASuitIsMissing() {
    Player jugador = new HumanPlayer();
    Play tomadas = new Play();
    tomadas.add(new Card(Card.PALO_ORO, 7));
    tomadas.add(new Card(Card.PALO_ORO, 1));
    tomadas.add(new Card(Card.PALO_COPA, 1));
    tomadas.add(new Card(Card.PALO_ESPADA, 8));
    jugador.takeCards(tomadas);
    // Golds, copas and espadas are present but basto is missing, so the result is -1.
    assertEquals(-1, jugador.calculate70s());

    tomadas.clear();
    tomadas.add(new Card(Card.PALO_BASTO, 6));
    // The second takeCards adds to the cards taken before, so now all four suits are present.
    jugador.takeCards(tomadas);
    assertEquals(21 + 16 + 0 + 18, jugador.calculate70s());
  }

  @Test
  public void handKeepsOneSelectedCard() {
    // Selecting a second card deselects the first. Deselecting that one leaves no card selected
    // and a count of 0.
    Hand hand = new Hand(3);
    hand.add(new Card(Card.PALO_ORO, 1));
    hand.add(new Card(Card.PALO_ORO, 2));
    hand.setSelected(0, true);
    hand.setSelected(1, true);
    assertFalse(hand.isSelected(0));
    assertSame(hand.getCard(1), hand.getSelectedCard());
    hand.setSelected(1, false);
    assertNull(hand.getSelectedCard());
    assertEquals(0, hand.selectedCount());
  }
}
