/*
 * Runs one game between the human and the bot. It deals from the deck and keeps the table, whose
 * turn it is and the last card dropped. It applies the moves take, blow and drop; taking and
 * blowing need card numbers that sum to 15. Taking and dropping end with nextTurn, which passes
 * the turn, deals new hands when the next player's hand is empty, ends the game once the deck is
 * also empty, and starts the bot's thread on its turn. Observers are notified after each step, and
 * log lines collect in messages until getMessages drains them.
 */
package org.raltato;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.raltato.ui.Util;

public class Game extends Observable {
  private CardList deck;
  private CardList table;
  private Player[] players;
  private int currentPlayer;
  /**
   * Index of the last player who took cards with a hand card; the table leftovers go to this
   * player at the end.
   */
  private int lastPlayerTaken;
  /**
   * Card dropped in the previous move, or null. The next player may blow it together with table
   * cards.
   */
  private Card dropedCard;
  private boolean handTurn = true; // Entró a la mano
  private boolean gameStarted = false;
  private int baraja = 0;
  private List<String> messages;
  private Random random = new Random();

  public Game() {
    messages = new ArrayList<String>();
    gameStarted = false;
    lastPlayerTaken = 0;
    players = new Player[2];
    // startGame passes the turn once before dealing, so the other player from this random pick
    // begins.
    currentPlayer = random.nextInt(players.length);
    deck = new Spanish40Deck();
    table = new CardList(deck.maxSize());
    players[0] = new HumanPlayer();
    players[1] = new BotPlayer(this);
    dropedCard = null;
    handTurn = true;
    
    baraja = 0;
  }
  
  public Player getCurrentPlayer() {
    return players[currentPlayer];
  }
  
  public Player getLastTakenPlayer() {
    return players[lastPlayerTaken];
  }
  
  public boolean isGameStarted() {
    return gameStarted;
  }

  public CardList getDeck() {
    return deck;
  }

  /**
   * Cartas en la mesa
   */
  public CardList getTable() {
    return table;
  }
  
  public Player[] getPlayers() {
    return players;
  }
  
  public Card getDropedCard() {
    return dropedCard;
  }
  
  public boolean isDropedCard() {
    return dropedCard!=null;
  }
  
  private void passPlayer() {
    // With two players this alternates between 0 and 1.
    currentPlayer = ++currentPlayer%players.length;
  }
  
  public void startGame() {
    passPlayer();
    dropedCard = null;
    
    deck.reset();
    table.reset();
    
    for (Player player:players) {
      player.reset();
    }
    notifyObservers();
    
    // Four table cards leave 36 in the deck, exactly six rounds of three cards for each of the two
    // players.
    table.add(deck.randomRemove());
    notifyObservers();
    table.add(deck.randomRemove());
    notifyObservers();
    table.add(deck.randomRemove());
    notifyObservers();
    table.add(deck.randomRemove());
    notifyObservers();

    addMessage("<b>Comienza el juego</b>");
    dealtCards();
    
    showTurn();
    checkRaltatoReal();
    
    gameStarted = true;
    notifyObservers();

    // This comes after gameStarted is set, because doAI does nothing while the game is not
    // started.
    if (getCurrentPlayer().isHuman()==false) {
      ((BotPlayer)getCurrentPlayer()).doAI();
    }
  }
  
  /**
   * If the four opening cards sum to 15, the current player takes them all. Two escobas are
   * credited here directly, because the Play passed to takeCards is not flagged raltato.
   */
  private void checkRaltatoReal() {
    Player player = getCurrentPlayer(); 
    boolean raltatoReal = (table.getCards().sumCards()==15);
    if (raltatoReal) {
      Play jugada = new Play();
      
      jugada.addAll(table.getCards());
      for (Card card:jugada) {
        card.setSelected(true);
      }
      
      addMessage("{0} hizo Raltato Real con <i>{1}</i>",getCurrentPlayer().toHtmlString(),jugada.toString());
      Util.playSwish();  
      
      // removeSelectedCards clears the flags set above before the cards reach the player.
      table.removeSelectedCards();
      player.getGameStats().incEscobasCount();
      player.getGameStats().incEscobasCount();
      player.takeCards(jugada);
      
    }
    
    notifyObservers();
  }
  
  private void dealtCards() {
    for (Player player:players) {
      for (int i=0;i<player.getHand().maxSize();i++) {
        player.dealtCard(deck.randomRemove());
        notifyObservers();
      }
    }
    
    if (deck.size()==0) {
      addMessage("<i>no quedan cartas en el mazo</i>");
    } else {
      addMessage("<i>quedan {0} cartas en el mazo</i>",deck.size());
    }
    
    notifyObservers();
  }
  
  /**
   * Performs the same test as takeCards without changing any state: the hand's single selected
   * card plus the selected table cards must add up to 15.
   */
  public boolean isReadyToTake() {
    if (isGameStarted()==false) {
      return false;
    }
    
    Card carta = getCurrentPlayer().getHand().getSelectedCard();
    if (carta==null) {
      return false;
    }
    
    Play tomadas = table.selectedCards();
    tomadas.add(carta);
    
    return tomadas.sumCards()==15;
  }
  
  public void takeCards() {
    
    if (isGameStarted()==false) {
      return;
    }

    Player player = getCurrentPlayer();
    Card carta = player.getHand().getSelectedCard();
    if (carta==null) {
      return;
    }

    Play tomadas = table.selectedCards();
    tomadas.add(carta);

    // Only a sum of exactly 15 moves cards. Emptying the table marks the play as raltato, which
    // Player.takeCards counts as an escoba.
    if (tomadas.sumCards()==15) {
      addMessage("{0} levant\u00f3 <i>{1}</i>",getCurrentPlayer().toHtmlString(),tomadas.toString());

      player.getHand().removeSelectedCards();
      table.removeSelectedCards();

      if (table.isEmpty()) {
        // Raltato
        tomadas.setRaltato(true);
        addMessage(" <b>\u00a1haciendo raltato!</b>");
      }
      
      player.takeCards(tomadas);
    }
    
    lastPlayerTaken = currentPlayer;
    nextTurn();
    notifyObservers();
  }

  /**
   * Blows selected table cards that sum to 15, such as the card just dropped together with others.
   * Unlike takeCards, it neither passes the turn nor updates lastPlayerTaken.
   */
  public void pickUpCards() {
    
    if (isGameStarted()==false) {
      return;
    }

    Player player = getCurrentPlayer();
    Play tomadas = table.selectedCards();
    
    if (tomadas.sumCards()==15) {
      addMessage("<b>{0} sopl\u00f3 las cartas <i>{1}</i></b>",getCurrentPlayer().toHtmlString(),tomadas.toString());
      
      Util.playSwish();
      table.removeSelectedCards();
      
      player.takeCards(tomadas);
    }

    notifyObservers();
  }
  
  public void dropCard() {
    
    if (isGameStarted()==false) {
      return;
    }
    
    Player player = getCurrentPlayer();
    Card carta = player.getHand().getSelectedCard();
    if (carta==null) {
      return;
    }

    player.getHand().removeSelectedCards();
    
    // Leaves no table card selected once the dropped card joins the table.
    table.unselectCards();
    table.add(carta);
    
    addMessage("{0} tir\u00f3 <i>{1}</i><br>",getCurrentPlayer().toHtmlString(),carta.toString());
    nextTurn(carta);
    notifyObservers();
  }
  
  
  private void nextTurn() {
    nextTurn(null);
  }
  
  /**
   * Records the dropped card, or null after a take, so the next player and BotPlayer.doAI can blow
   * it.
   */
  private void nextTurn(Card carta) {
    dropedCard = carta;
    
    if (isGameStarted()==false) {
      return;
    }
    
    passPlayer();
    // Both hands run out together, so an empty hand here means a new round. With handTurn true,
    // the player now due, who led this round, also leads the next; when it is false, the turn
    // passes once more.
    if (getCurrentPlayer().getHand().isEmpty()) {
      if (getDeck().isEmpty()) {
        endGame();
        return;
      } else {
        if (isHandTurn()==false) {
          passPlayer();
        }
        dealtCards();
      }
    }
    showTurn();
    
    // The bot moves on its own thread, so this returns before its move is made.
    if (getCurrentPlayer().isHuman()==false) {
      ((BotPlayer)getCurrentPlayer()).doAI();
    }

    Util.playPop();
    
    notifyObservers();
  }
  
  private void showTurn() {
    addMessage("Es el turno de {0}<br>", getCurrentPlayer().toHtmlString());
  }
  
  /**
   * MessageFormat fills placeholders such as {0} and {1} from args. The lock pairs with
   * getMessages.
   */
  private void addMessage(String aviso, Object ... args) {
    synchronized (messages) {
      messages.add(MessageFormat.format(aviso,args));
    }
  }
  
  public boolean hasMessages() {
    return messages.size()>0;
  }
  
  /**
   * Copies and clears under the same lock, so each message is returned exactly once even while the
   * bot thread adds more.
   */
  public String[] getMessages() {
    String[] avisos;
    synchronized (messages) {
      avisos = messages.toArray(new String[0]); 
      messages.clear();
    }
    return avisos;
  }
  
  /**
   * Leftover table cards go to whoever last took with a hand card; this is player 0 if nobody
   * took.
   */
  private void takeRemainingCards() {
    if (table.getCards().size()>0) {
      addMessage("Las cartas sobrantes (<i>{0}</i>) son para {1}<br>",
                 table.getCards().toString(),
                 getLastTakenPlayer().toHtmlString());
      getLastTakenPlayer().takeCards(table.getCards());
      table.removeAllCards();
    }
  }
  
  private void endGame() {
    // Leftovers are handed out before setentas are computed so that they count. Clearing
    // gameStarted makes the move methods and doAI return at once afterwards.
    takeRemainingCards();
    check70s();
    gameStarted = false;
    addMessage("<b>Fin del juego.</b>");
    updateStats();
    showStats();
    players[0].notifyObservers();
    players[1].notifyObservers();
    Util.playGong();
    notifyObservers();
  }

  /**
   * calculate70s returns -1 for a player who is missing a suit. Only a strictly higher score wins,
   * so a tie gives the point to nobody.
   */
  private void check70s() {
    int puntos0 = players[0].calculate70s(); 
    int puntos1 = players[1].calculate70s();
    
    if (puntos0>-1 && puntos0>puntos1) {
      players[0].getGameStats().setSetentas(true);
    } else if (puntos1>-1 && puntos1>puntos0) {
      players[1].getGameStats().setSetentas(true);
    }
  }

  /**
   * Cards and golds each score one point for a strict majority, the gold seven and setentas score
   * one each, and escobas are added on top. Example: 22 cards against 18, 6 golds against 4, the
   * gold seven and two escobas add 3+2 = 5 to points.
   */
  private void updateStats() {
    // Cartas
    if (players[0].getGameStats().getCardsCount()>players[1].getGameStats().getCardsCount()) {
      players[0].getGameStats().incTotalPoints(1);
      players[0].getGameStats().setCards(true);
    } 
    
    if (players[1].getGameStats().getCardsCount()>players[0].getGameStats().getCardsCount()) {
      players[1].getGameStats().incTotalPoints(1);
      players[1].getGameStats().setCards(true);
    } 
    
    
    // Oros
    if (players[0].getGameStats().getGoldsCount()>players[1].getGameStats().getGoldsCount()) {
      players[0].getGameStats().incTotalPoints(1);
      players[0].getGameStats().setGolds(true);
    } 
    
    if (players[1].getGameStats().getGoldsCount()>players[0].getGameStats().getGoldsCount()) {
      players[1].getGameStats().incTotalPoints(1);
      players[1].getGameStats().setGolds(true);
    } 
    

    // 7de oros
    if (players[0].getGameStats().isGold7()) {
      players[0].getGameStats().incTotalPoints(1);
    }

    if (players[1].getGameStats().isGold7()) {
      players[1].getGameStats().incTotalPoints(1);
    }


    // Setentas
    if (players[0].getGameStats().isSetentas()) {
      players[0].getGameStats().incTotalPoints(1);
    }

    if (players[1].getGameStats().isSetentas()) {
      players[1].getGameStats().incTotalPoints(1);
    }
    
    players[0].incPuntos(players[0].getGameStats().getTotalPoints());
    players[1].incPuntos(players[1].getGameStats().getTotalPoints());
    players[0].incPuntos(players[0].getGameStats().getEscobasCount());
    players[1].incPuntos(players[1].getGameStats().getEscobasCount());
  }
  
  private void showStats() {
    showStats(players[0]); 
    showStats(players[1]);
  }
  
  private void showStats(Player player) {
    if (player.getGameStats().isCards()) {
      addMessage("{0} gana el punto de <i>cartas</i><br>",player.toHtmlString()); 
    }
    if (player.getGameStats().isGolds()) {
      addMessage("{0} gana el punto de <i>oros</i><br>",player.toHtmlString());
    }
    
    if (player.getGameStats().isGold7()) {
      addMessage("{0} gana el punto del <i>7 de velos</i><br>",player.toHtmlString()); 
    }
    if (player.getGameStats().isSetentas()) {
      addMessage("{0} gana el punto de las <i>setentas</i><br>",player.toHtmlString());
    }
    
    if (player.getGameStats().getEscobasCount()>0) {
      addMessage("{0} suma {1} <i>escobas</i><br>",player.toHtmlString(),player.getGameStats().getEscobasCount());
    }
    
    addMessage("<b>{0} suma {1} puntos en esta mano y acumula {2} puntos</b><br>",
                player.toHtmlString(),
                player.getGameStats().getTotalPoints()+player.getGameStats().getEscobasCount(), 
                player.getPoints());
    
  }

  /**
   * Read by nextTurn when a new round is dealt, to decide who leads it.
   */
  public boolean isHandTurn() {
    return handTurn;
  }
  

  public void setHandTurn(boolean handTurn) {
    this.handTurn = handTurn;
  }
  
  public int getBaraja() {
    return baraja;
  }
  
  public void setBaraja(int baraja) {
    this.baraja = baraja;
  }
}
