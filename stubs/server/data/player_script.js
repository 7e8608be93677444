// Player helper for watch pages (served by the stand-in at www.youtube.com/player_script.js).
// Run on a watch page: starts the page's video and reports its state.
(function () {
  var v = document.getElementById('movie_player');
  if (!v) { return 'no player'; }
  if (typeof v.play === 'function') { try { v.play(); } catch (e) {} }
  v.setAttribute('data-state', 'playing');
  document.title = 'Playing: ' + v.getAttribute('data-title');
  return 'playing ' + v.getAttribute('data-id');
})();
