/*
 * Told where on a timeline the user touched, as the view and the touch position relative to it
 * (0..1 of its width and height); the Power tab and the power-history detail answer with an
 * energy tooltip at that point.
 */
package app.timeline

interface OnTouchPositionListener : ViewScrollListener
