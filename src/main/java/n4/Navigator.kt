package n4

/** The same class as navigation.Navigator. */
typealias Navigator = navigation.Navigator
