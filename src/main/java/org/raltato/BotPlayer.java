/*
 * Drives the computer opponent on a background thread. If the previous player just dropped a card,
 * it first looks for table cards that add up to 15 together with that card and blows them. It then
 * searches every combination of one hand card with table cards that adds up to 15 and plays the
 * highest-valued one, or drops its lowest card when there is none. Each selection is shown to Game
 * observers with a one-second pause before the matching Game action is called.
 */
package org.raltato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.raltato.ui.Util;

/**
 * Representa un jugador no humano
 */
public class BotPlayer extends Player {
  private Game game;

  public BotPlayer(Game game) {
    super("Computadora",false);
    this.game=game;
  }
  
  private Game getGame() {
    return game;
  }

  /**
   * Runs on a new thread so the one-second pauses do not block the caller. Game.pickUpCards does
   * not pass the turn, so after blowing cards the bot still makes its regular move.
   */
  public void doAI() {
    new Thread(new Runnable() {
      public void run() {
        if (game.isGameStarted()) {
          Thread.yield();
          
          if (game.isDropedCard()) {
            Play jugada = pickUpCards(game.getDropedCard());
            if (jugada!=null) {
              doPickUpCards(jugada);
            }
          } 
          
          Play jugada = generarJugadas();
          if (jugada==null) {
            dropCard();
          } else {
            doPlay(jugada);
          }
        }
      }
    }).start();
  }

   /**
    * Each candidate starts with the dropped card itself, and that card is removed from the table
    * copy so it is not counted twice.
    */
   private Play pickUpCards(Card carta) {
     List<Card> cartas = new ArrayList<Card>(game.getTable().getCards());
     Collections.sort(cartas);
     cartas.remove(carta);

     List<Play> jugadas = new ArrayList<Play>();
     Play jugada = new Play();
     jugada.add(carta);
     searchGames(cartas,0,carta.getNumber(),jugada, jugadas);
     
     return choosePlay(jugadas);
  }

  private void doPickUpCards(Play jugada) {
    for (int i=0;i<jugada.size();i++) {
      getGame().getTable().setSelected(jugada.get(i),true);
      Util.playClick();
      
      sleep();
    }
    game.pickUpCards();
  }

  private void doPlay(Play jugada) {
    getHand().setSelected(jugada.get(0), true);
    Util.playClick();
    
    sleep();
    for (int i=1;i<jugada.size();i++) {
      getGame().getTable().setSelected(jugada.get(i),true);
      Util.playClick();

      sleep();
    }
    game.takeCards();
  }

  
  /**
   * Picks the card with the lowest number. 999 is above any card number (1 to 10), so the first
   * non-null card always replaces it.
   */
  private void dropCard() {
    int pos = 0;
    int score = 999; // Magic Number

    for (int i=0;i<getHand().maxSize();i++) {
      Card carta = getHand().getCard(i);
      if (carta!=null && carta.getNumber()<score) {
        pos = i;
        score = carta.getNumber();
      }
    }
    
    getHand().setSelected(pos, true);
    Util.playClick();
    sleep();
    getGame().dropCard();
  }

  /**
   * Notifies observers before pausing so each selection stays visible for one second; an interrupt
   * only cuts the pause short.
   */
  private void sleep() {
    game.notifyObservers();
    try {
      Thread.sleep(1000);
    } catch (InterruptedException ex) {}
  }
  
  /**
   * The bot's cards are dealt face down; CardList.setSelected turns a card face up when the bot
   * selects it.
   */
  public void dealtCard(Card c) {
    c.setReverse(true);
    super.dealtCard(c);
  }
  
  /**
   * Genera todas las jugadas de acuerdo a la mano
   * @return la mejor jugada o null
   */
  private Play generarJugadas() {
    List<Card> cartas = new ArrayList<Card>(game.getTable().getCards());
    Collections.sort(cartas);

    List<Play> jugadas = new ArrayList<Play>();
    
    for (Card carta:getHand()) {
      
      Play jugada = new Play();
      jugada.add(carta);
      searchGames(cartas,0,carta.getNumber(),jugada, jugadas);
    }

    return choosePlay(jugadas);
  }

  /**
   * Elige una jugada en función a los puntajes
   * @param jugadas posibles para evaluar
   * @return La mejor jugada o null
   */
  private Play choosePlay(List<Play> jugadas) {
    // Strict greater-than means the first play found wins a tie. An empty list leaves best null,
    // which makes the bot drop a card instead.
    int max = -1;
    Play best = null;
    /* Buscar el puntaje mas alto */
    for (Play jugada:jugadas) {
      int puntos = jugada.revalue();
      if (puntos>max) {
        max = puntos;
        best = jugada;
      }
    }
    return best;
  }

  /**
   * Depth-first search over the sorted table cards for subsets that bring total to exactly 15.
   * jugada is shared and restored after each branch, while each match is copied into a new Play.
   * Example: hand card 5 with table 4, 6, 10 yields {5,4,6} and {5,10}.
   */
  private void searchGames(List<Card> cartas,int posicion,int total, Play jugada, List<Play> acum) {
    if (posicion<cartas.size()) {
      if (total+cartas.get(posicion).getNumber()==15) { 
        // Once a card completes 15, later cards with the same number (other suits) complete it
        // too, while any larger card or any pair overshoots. The loop therefore collects the equal
        // cards and stops.
        for (;posicion<cartas.size();posicion++) {
          if (total+cartas.get(posicion).getNumber()==15) { 
            Play nueva = new Play();
            nueva.addAll(jugada);
            nueva.add(cartas.get(posicion));
            
            // The play empties the table when it holds every table card plus its starting card.
            if (cartas.size()==nueva.size()-1) {
              nueva.setRaltato(true);
            }
            acum.add(nueva);
          } else {
            break;
          }
        }
      } else {
        // A card that overshoots ends the branch, because every later card is at least as large.
        if (total+cartas.get(posicion).getNumber()<15) {
          jugada.add(cartas.get(posicion));
          searchGames(cartas,posicion+1,total+cartas.get(posicion).getNumber(),jugada,acum);
          // Undoes the add before trying the branch that skips this card.
          jugada.remove(jugada.size()-1);
          searchGames(cartas,posicion+1,total,jugada,acum); // Sin añadir
        }
      }
    }
  }

}
