package org.raltato;

/**
 * Representa un jugador fisico
 */
public class HumanPlayer extends Player {
  /**
   * Name "Jugador" with the human flag set. Game always puts this player at index 0.
   */
  public HumanPlayer() {
    super("Jugador",true);
  }

}
