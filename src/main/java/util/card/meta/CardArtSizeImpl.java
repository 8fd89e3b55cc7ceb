package util.card.meta;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.CardArtSize;

// The size of a card art image (CardArtData); the gateway's CardArtSize reads no members.
final class CardArtSizeImpl implements CardArtSize {
}
