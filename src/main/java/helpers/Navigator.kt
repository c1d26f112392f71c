package helpers

/** The same class as navigation.Navigator. */
typealias Navigator = navigation.Navigator
