new Vue({ el: '#app' });
