package util.card2;

// A part of a card's payment data that holds resources until released.
public interface CardComponent {
    void release();
}
