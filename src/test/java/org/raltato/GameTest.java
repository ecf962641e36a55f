/*
 * Drives Game through its public methods, with no window. startHumanTurn keeps creating games
 * until the human moves first, and put overwrites a hand or the table to set up an exact position.
 * After a move, the tests check hands, the deck, the table, stats and the message log. The
 * computer plays on its own thread, so tests that need its move poll with waitForHuman or wait for
 * an observer.
 */
package org.raltato;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class GameTest {

  /** Una mano recién repartida en la que empieza el jugador, sin Raltato Real */
  private static Game startHumanTurn() {
    Game game;
    do {
      game = new Game();
      game.startGame();
    } while (!game.getCurrentPlayer().isHuman() || game.getTable().isEmpty());
    return game;
  }

  /**
   * reset comes before adding, so the list holds only the given cards. Calling put with no cards
   * empties the list.
   */
  private static void put(CardList list, Card... cards) {
    list.reset();
    for (Card card : cards) {
      list.add(card);
    }
  }

  private static String messages(Game game) {
    return String.join("\n", game.getMessages());
  }

  /** Espera a que la computadora termine su turno */
  private static void waitForHuman(Game game) throws InterruptedException {
    // This polls at most 400 times 50 ms, about 20 seconds. It stops early if the hand ends, and
    // then requires the human to be on turn.
    for (int i = 0; i < 400 && game.isGameStarted() && !game.getCurrentPlayer().isHuman(); i++) {
      Thread.sleep(50);
    }
    assertTrue(game.getCurrentPlayer().isHuman());
  }

  @Test
  public void startGameDealsAndAlternatesTheFirstPlayer() {
    Game game = startHumanTurn();
    Player jugador = game.getPlayers()[0];
    Player computadora = game.getPlayers()[1];

    // 4 on the table, 3 in each hand and 30 left in the deck account for 40 cards.
    assertEquals(4, game.getTable().size());
    assertEquals(30, game.getDeck().size());
    assertEquals(3, jugador.getHand().size());
    assertEquals(3, computadora.getHand().size());
    for (Card card : jugador.getHand()) {
      assertFalse(card.isReverse());
    }
    for (Card card : computadora.getHand()) {
      assertTrue(card.isReverse());
    }
    String log = messages(game);
    // The (?s) flag lets .* cross the newlines that messages puts between entries.
    assertTrue(log, log.matches("(?s).*Comienza el juego.*quedan 30 cartas en el mazo.*Es el turno de .*Jugador.*"));
  }

  @Test
  public void raltatoRealTakesTheTableAsTwoEscobas() {
    Game game;
    do {
      game = new Game();
      game.startGame();
    } while (!game.getCurrentPlayer().isHuman() || !game.getTable().isEmpty());

    Player jugador = game.getPlayers()[0];
    assertEquals(2, jugador.getGameStats().getEscobasCount());
    assertEquals(4, jugador.getTakedCards().size());
    assertTrue(messages(game).contains("hizo Raltato Real"));
  }

  @Test
  public void takeLeavingTheTableEmptyIsARaltato() {
    Game game = startHumanTurn();
    Player jugador = game.getPlayers()[0];
    put(game.getTable(), new Card(Card.PALO_BASTO, 5), new Card(Card.PALO_COPA, 3));
    put(jugador.getHand(), new Card(Card.PALO_ESPADA, 7), new Card(Card.PALO_ORO, 1));
    game.getMessages();

    jugador.getHand().setSelected(0, true);
    game.getTable().setSelected(0, true);
    // The 7 in hand plus the 5 on the table make 12, which is not yet a take. Adding the 3 makes
    // 15, and the take is then ready.
    assertFalse(game.isReadyToTake());
    game.getTable().setSelected(1, true);
    assertTrue(game.isReadyToTake());
    game.takeCards();

    assertTrue(game.getTable().isEmpty());
    // The two table cards plus the hand card make 3 taken cards. Emptying the table counts as one
    // escoba, and the turn then passes to the computer.
    assertEquals(3, jugador.getTakedCards().size());
    assertEquals(1, jugador.getGameStats().getEscobasCount());
    assertEquals(1, jugador.getHand().size());
    assertFalse(game.getCurrentPlayer().isHuman());
    String log = messages(game);
    assertTrue(log, log.contains("levant\u00f3 <i>5-Basto 3-Copa 7-Espada"));
    assertTrue(log, log.contains("\u00a1haciendo raltato!"));
  }

  @Test
  public void dropPutsTheCardOnTheTableAndPassesTheTurn() {
    Game game = startHumanTurn();
    Player jugador = game.getPlayers()[0];
    Card carta = jugador.getHand().getCard(1);
    game.getMessages();

    jugador.getHand().setSelected(1, true);
    game.dropCard();

    assertEquals(2, jugador.getHand().size());
    assertEquals(5, game.getTable().size());
    // The dropped card must be the very object that was in the hand, not an equal copy.
    assertSame(carta, game.getDropedCard());
    assertFalse(game.getCurrentPlayer().isHuman());
    assertTrue(messages(game).contains("Jugador</b></span> tir\u00f3 <i>" + carta + "</i>"));
  }

  @Test
  public void humanBlowsAfterTheComputerDropsItsLowestCard() throws InterruptedException {
    Game game = startHumanTurn();
    Player jugador = game.getPlayers()[0];
    Player computadora = game.getPlayers()[1];
    put(game.getTable(), new Card(Card.PALO_BASTO, 7), new Card(Card.PALO_COPA, 8));
    put(jugador.getHand(), new Card(Card.PALO_ESPADA, 10), new Card(Card.PALO_ESPADA, 9));
    put(computadora.getHand(), new Card(Card.PALO_ORO, 10), new Card(Card.PALO_ORO, 9));

    jugador.getHand().setSelected(0, true);
    game.dropCard();
    // dropCard only passes the turn, and the computer moves on its own thread, so the test waits.
    waitForHuman(game);

    // la computadora no puede levantar ni soplar: tira su carta mas baja
    assertEquals(new Card(Card.PALO_ORO, 9), game.getDropedCard());
    // The 2 staged cards, plus one drop from each side, leave 4 on the table.
    assertEquals(4, game.getTable().size());
    game.getMessages();

    game.getTable().setSelected(0, true);
    game.getTable().setSelected(1, true);
    // Blowing the first two table cards takes them for the human, leaves 2 on the table and keeps
    // the turn with the human.
    game.pickUpCards();

    assertEquals(2, jugador.getTakedCards().size());
    assertEquals(2, game.getTable().size());
    assertTrue(game.getCurrentPlayer().isHuman());
    assertTrue(messages(game).contains("sopl\u00f3 las cartas <i>7-Basto 10-Copa"));
  }

  @Test
  public void computerBlowsTheDroppedCardThenTakesTheBestPlay() throws InterruptedException {
    Game game = startHumanTurn();
    Player jugador = game.getPlayers()[0];
    Player computadora = game.getPlayers()[1];
    put(game.getTable(), new Card(Card.PALO_BASTO, 5), new Card(Card.PALO_ESPADA, 8), new Card(Card.PALO_ORO, 8));
    put(jugador.getHand(), new Card(Card.PALO_COPA, 10), new Card(Card.PALO_COPA, 2));
    put(computadora.getHand(), new Card(Card.PALO_BASTO, 7), new Card(Card.PALO_ORO, 7));
    game.getMessages();

    jugador.getHand().setSelected(0, true);
    game.dropCard();
    // The computer's whole reply, a blow and then a take, happens before the turn comes back.
    waitForHuman(game);

    String log = messages(game);
    assertTrue(log, log.contains("Computadora</b></span> sopl\u00f3 las cartas <i>5-Basto 12-Copa"));
    assertTrue(log, log.contains("Computadora</b></span> levant\u00f3 <i>10-Oro 7-Oro"));
    assertEquals(4, computadora.getTakedCards().size());
    // After the computer's blow and take, the test expects a single card left on the table.
    assertEquals(1, game.getTable().size());
    assertEquals(new Card(Card.PALO_BASTO, 7), computadora.getHand().getCard(0));
  }

  @Test
  public void emptyHandsAreDealtAgain() throws InterruptedException {
    Game game = startHumanTurn();
    Player jugador = game.getPlayers()[0];
    put(jugador.getHand(), new Card(Card.PALO_ORO, 10));
    // The human holds one card and the computer none, so the drop empties both hands and makes
    // Game deal again.
    put(game.getPlayers()[1].getHand());
    game.getMessages();

    jugador.getHand().setSelected(0, true);
    game.dropCard();

    assertEquals(3, jugador.getHand().size());
    // Dealing 3 to each player takes 6 from 30, leaving 24.
    assertEquals(24, game.getDeck().size());
    String log = messages(game);
    assertTrue(log, log.contains("quedan 24 cartas en el mazo</i>\nEs el turno de <span style=\"color:#ff0000\"><b>Computadora"));
  }

  @Test
  public void withoutHandTurnTheTurnPassesAgainBeforeTheDeal() {
    Game game = startHumanTurn();
    Player jugador = game.getPlayers()[0];
    put(jugador.getHand(), new Card(Card.PALO_ORO, 10));
    put(game.getPlayers()[1].getHand());
    // With exactly 6 cards left, this deal empties the deck.
    while (game.getDeck().size() > 6) {
      game.getDeck().remove(0);
    }
    // With handTurn off, the test expects the human to be on turn again after the drop and the
    // redeal.
    game.setHandTurn(false);
    game.getMessages();

    jugador.getHand().setSelected(0, true);
    game.dropCard();

    assertTrue(game.getCurrentPlayer().isHuman());
    assertEquals(3, jugador.getHand().size());
    assertTrue(game.getDeck().isEmpty());
    assertTrue(messages(game).contains("no quedan cartas en el mazo"));
  }

  @Test
  public void endOfHandScoresAndTheNextHandStartsWithTheOtherPlayer() throws InterruptedException {
    final Game game = startHumanTurn();
    Player jugador = game.getPlayers()[0];
    Player computadora = game.getPlayers()[1];
    // With the deck empty, these staged cards are the last of the hand: the 7 of golds takes the
    // 8, and the computer's only card follows.
    game.getDeck().removeAllCards();
    put(game.getTable(), new Card(Card.PALO_BASTO, 8), new Card(Card.PALO_ESPADA, 2));
    put(jugador.getHand(), new Card(Card.PALO_ORO, 7));
    put(computadora.getHand(), new Card(Card.PALO_COPA, 1));
    // The observer counts the latch down on the first notification it receives after the hand has
    // finished. await then waits for it for up to 20 seconds.
    final CountDownLatch fin = new CountDownLatch(1);
    game.addObserver(new Observer() {
      public void eventNotify(Observable obs) {
        if (!game.isGameStarted()) {
          fin.countDown();
        }
      }
    });
    game.getMessages();

    jugador.getHand().setSelected(0, true);
    game.getTable().setSelected(0, true);
    game.takeCards();
    assertTrue(fin.await(20, TimeUnit.SECONDS));

    // la computadora tiró el 1-Copa; lo sobrante es del ultimo que levantó
    String log = messages(game);
    assertTrue(log, log.contains("Las cartas sobrantes (<i>2-Espada 1-Copa </i>) son para <span style=\"color:#0000ff\"><b>Jugador"));
    // The human ends with 4 cards: the 8 and the 7 from the take, plus the leftover 2 and 1 that
    // go to the last taker.
    assertEquals(4, jugador.getTakedCards().size());
    assertTrue(jugador.getGameStats().isCards());
    assertTrue(jugador.getGameStats().isGolds());
    assertTrue(jugador.getGameStats().isGold7());
    assertTrue(jugador.getGameStats().isSetentas());
    // The four flags just checked are expected to give 4 points, with nothing for the computer.
    assertEquals(4, jugador.getPoints());
    assertEquals(0, computadora.getPoints());
    assertTrue(log, log.contains("suma 4 puntos en esta mano y acumula 4 puntos"));

    // The next hand is expected to start with the computer, and the points carry over.
    game.startGame();
    assertFalse(game.getCurrentPlayer().isHuman());
    assertEquals(4, jugador.getPoints());
  }
}
