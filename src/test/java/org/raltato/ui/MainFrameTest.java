/*
 * Opens a real MainFrame on the Swing event thread for each test and waits until it is the human's
 * turn. The tests then act the way a user would: they look up components by the BorderLayout
 * region they sit in and send mouse presses to them. Each action is followed by a flush, so that
 * the Game notifications and the Swing work they queue have finished before anything is checked.
 * The tests cover the layout, the HTML log, the new-game button, taking with clicks in any order,
 * dropping, and blowing.
 */
package org.raltato.ui;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.raltato.Card;
import org.raltato.CardList;
import org.raltato.Game;
import org.raltato.Player;

public class MainFrameTest {

	/**
	 * This is an empty task used with invokeAndWait to wait for the event queue.
	 */
	private static final Runnable NADA = new Runnable() {
		public void run() {
		}
	};

	private Game game;
	private MainFrame frame;
	private Player jugador;

	@Before
	public void openWindow() throws Exception {
		game = new Game();
		jugador = game.getPlayers()[0];
		// The frame is built on the event thread, and its constructor already deals.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new MainFrame(game);
				frame.setVisible(true);
			}
		});
		// Who moves first varies, so the setup waits out any opening turn by the computer.
		waitForHuman();
		// Emptying the taken cards means that counts checked later start at 0.
		put(jugador.getTakedCards()); // sin lo que haya levantado un Raltato Real
	}

	@After
	public void closeWindow() {
		frame.dispose();
	}

	private void waitForHuman() throws Exception {
		// This polls at most 400 times 50 ms, about 20 seconds, before requiring the human's turn.
		for (int i = 0; i < 400 && !game.getCurrentPlayer().isHuman(); i++) {
			Thread.sleep(50);
		}
		assertTrue(game.getCurrentPlayer().isHuman());
		flush();
	}

	/** Espera los eventos pendientes, también los que ellos encolan */
	private static void flush() throws Exception {
		// The first wait returns after everything queued so far. The second returns after whatever
		// those tasks queued, such as the invokeLater in eventNotify that a notification sent
		// during a click.
		SwingUtilities.invokeAndWait(NADA);
		SwingUtilities.invokeAndWait(NADA);
	}

	private static void put(CardList list, Card... cards) {
		list.reset();
		for (Card card : cards) {
			list.add(card);
		}
	}

	/**
	 * The search goes depth first and keeps the order of the containers. Because of this, the
	 * index of a CardComponent in the centre matches its table slot.
	 */
	private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			find((Container) component, type, found);
		}
		return found;
	}

	/** Los componentes de un tipo en una parte de la ventana */
	private <T> List<T> find(String position, Class<T> type) {
		// getLayoutComponent returns whatever component was added to that BorderLayout region of
		// the content pane.
		Container part = (Container) ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(position);
		return find(part, type, new ArrayList<T>());
	}

	private void click(final Component component, final int button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A MOUSE_PRESSED event is sent straight to the component on the event thread, so
				// its mousePressed listener runs just as it would for a real press.
				component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED,
						System.currentTimeMillis(), 0, 5, 5, 1, false, button));
			}
		});
		flush();
	}

	private void clickTable(int index, int button) throws Exception {
		click(find(BorderLayout.CENTER, CardComponent.class).get(index), button);
	}

	private void clickHand(int index, int button) throws Exception {
		click(find(BorderLayout.SOUTH, CardComponent.class).get(index), button);
	}

	private JButton nuevoJuego() {
		for (JButton boton : find(BorderLayout.EAST, JButton.class)) {
			if ("Nuevo juego".equals(boton.getText())) {
				return boton;
			}
		}
		// This returns null when no button on the right is labelled for a new game.
		return null;
	}

	private JEditorPane log() {
		return find(BorderLayout.EAST, JEditorPane.class).get(0);
	}

	private String logText() throws Exception {
		// The Document holds only the rendered text, without HTML tags, unlike getText on the
		// pane. Checks on the result therefore use plain text.
		return log().getDocument().getText(0, log().getDocument().getLength());
	}

	@Test
	public void windowShowsTheComputerTheTableAndThePlayerAndDeals() {
		assertEquals("Raltato", frame.getTitle());
		// This expects 3 slots for the computer, 40 for the table and 3 for the human.
		assertEquals(3, find(BorderLayout.NORTH, CardComponent.class).size());
		assertEquals(40, find(BorderLayout.CENTER, CardComponent.class).size());
		assertEquals(3, find(BorderLayout.SOUTH, CardComponent.class).size());
		assertEquals(1, find(BorderLayout.SOUTH, JButton.class).size());
		assertNotNull(nuevoJuego());
		assertTrue(game.isGameStarted());
		assertEquals(30, game.getDeck().size());
		assertEquals(3, jugador.getHand().size());
	}

	@Test
	public void logShowsTheGameMessagesInOrderAsHtml() {
		String log = log().getText();
		assertTrue(log, log.matches("(?s).*<b>Comienza el juego</b>.*<i>quedan 30 cartas en el mazo</i>.*Es el turno de.*"));
		assertTrue(log, log.contains("#0000ff") || log.contains("#ff0000"));
	}

	@Test
	public void newGameButtonDealsTheNextHandOnceTheHandIsOver() throws Exception {
		// The button is disabled while a game is running.
		assertFalse(nuevoJuego().isEnabled());
		game.getDeck().removeAllCards();
		put(jugador.getHand(), new Card(Card.PALO_ORO, 9));
		put(game.getPlayers()[1].getHand());
		// With the deck empty, the computer's hand empty and one card for the human, a right click
		// on that card drops it and ends the hand.
		clickHand(0, MouseEvent.BUTTON3);
		assertFalse(game.isGameStarted());
		assertTrue(nuevoJuego().isEnabled());

		// doClick runs on the test thread, so the flush waits for the frame's queued update.
		nuevoJuego().doClick();
		flush();
		assertTrue(game.isGameStarted());
		assertEquals(30, game.getDeck().size());
		assertFalse(nuevoJuego().isEnabled());
		assertTrue(logText().contains("Fin del juego"));
	}

	@Test
	public void clicksOnHandAndTableCardsTakeInAnyOrder() throws Exception {
		// las cartas de la computadora no responden
		Card oculta = game.getPlayers()[1].getHand().getCard(0);
		// A click on a computer card must leave it face down and unselected.
		click(find(BorderLayout.NORTH, CardComponent.class).get(0), MouseEvent.BUTTON1);
		assertTrue(oculta.isReverse());
		assertFalse(oculta.isSelected());

		put(game.getTable(), new Card(Card.PALO_BASTO, 5), new Card(Card.PALO_COPA, 3), new Card(Card.PALO_ORO, 2));
		put(jugador.getHand(), new Card(Card.PALO_ESPADA, 7), new Card(Card.PALO_ESPADA, 8));
		clickTable(0, MouseEvent.BUTTON1);
		clickTable(1, MouseEvent.BUTTON1);
		// Selecting 5 and 3 on the table and then the 7 in hand makes 15. The take happens on this
		// last click.
		clickHand(0, MouseEvent.BUTTON1);
		assertEquals(3, jugador.getTakedCards().size());
		assertFalse(game.getCurrentPlayer().isHuman());

		waitForHuman();
		put(game.getTable(), new Card(Card.PALO_BASTO, 6), new Card(Card.PALO_COPA, 1));
		clickHand(0, MouseEvent.BUTTON1);
		// This time the hand card comes first. One table card alone is not a take, so the count
		// stays at 3 until the second table card is selected.
		clickTable(0, MouseEvent.BUTTON1);
		assertEquals(3, jugador.getTakedCards().size());
		clickTable(1, MouseEvent.BUTTON1);
		assertEquals(6, jugador.getTakedCards().size());
		// This is plain text, because logText strips the HTML tags.
		assertTrue(logText().contains("Jugador levant\u00f3 6-Basto 1-Copa 10-Espada"));
	}

	@Test
	public void dropButtonAndRightClickDropTheCard() throws Exception {
		// The human's component has one button, and this test uses it to drop the selected card.
		JButton tirar = find(BorderLayout.SOUTH, JButton.class).get(0);
		Card carta = jugador.getHand().getCard(0);
		clickHand(0, MouseEvent.BUTTON1);
		// The button is enabled once a hand card is selected.
		assertTrue(tirar.isEnabled());
		tirar.doClick();
		flush();
		assertSame(carta, game.getDropedCard());
		assertFalse(tirar.isEnabled());

		waitForHuman();
		carta = jugador.getHand().getCard(1);
		// A right click on a hand card drops it straight away, with no selection first.
		clickHand(1, MouseEvent.BUTTON3);
		assertSame(carta, game.getDropedCard());
		assertFalse(game.getCurrentPlayer().isHuman());
	}

	@Test
	public void rightClickOnTheTableBlowsTheSelectedCards() throws Exception {
		put(game.getTable(), new Card(Card.PALO_BASTO, 7), new Card(Card.PALO_COPA, 8), new Card(Card.PALO_ORO, 1));
		clickTable(0, MouseEvent.BUTTON1);
		clickTable(1, MouseEvent.BUTTON1);
		// A right click on the third slot blows the two selected cards, not the one clicked. The
		// human keeps the turn.
		clickTable(2, MouseEvent.BUTTON3);

		assertEquals(2, jugador.getTakedCards().size());
		assertEquals(1, game.getTable().size());
		assertTrue(game.getCurrentPlayer().isHuman());
		assertTrue(logText().contains("Jugador sopl\u00f3 las cartas 7-Basto 10-Copa"));
	}
}
