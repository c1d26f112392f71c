package effects

/** Marker of the one-shot events a ViewModel sends to its screen (navigation, dialogs, network errors). */
interface Effects
